/*
 * Exercises the SDK's activity calls against the test server: posting to a feed or a topic,
 * reactions, poll votes and poll media, announcements, bookmarks, reports, removal, and argument
 * checks. Every call is made blocking through TestSdk, with value or complete when the result is
 * used at once, and with an Outcome passed as both callbacks when the test needs the error or
 * reads the result later. activity and feed re-read the server after each change, so assertions
 * check what was stored.
 */
package im.getsocial.sdk.communities;

import static im.getsocial.sdk.TestSdk.complete;
import static im.getsocial.sdk.TestSdk.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.TestSdk.Outcome;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.async.AddReactionApi;
import im.getsocial.sdk.communities.async.AddReactionsApi;
import im.getsocial.sdk.communities.async.BookmarkActivityTask;
import im.getsocial.sdk.communities.async.CreateActivityTask;
import im.getsocial.sdk.communities.async.RemoveActivitiesApi;
import im.getsocial.sdk.communities.async.ReportActivityApi;
import im.getsocial.sdk.communities.async.VotePollApi;
import im.getsocial.sdk.communities.internal.EntityTarget;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.app.AppSettings;
import im.getsocial.sdk.internal.callbacks.rpc.server.HadesServer;
import im.getsocial.sdk.internal.media.cache.DataDownloader;
import im.getsocial.sdk.internal.media.data.MediaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void aPostedActivityIsListedInTheFeed() {
        TestSdk.signIn("feed-ann");

        // The post returns once the server has answered, so its id can be looked up in the feed
        // right away.
        String id = post(ActivityContent.createWithText("Hello feed")).getId();

        assertTrue(ids(feed(ActivitiesQuery.timeline())).contains(id));
        assertEquals("Hello feed", activity(id).getText());
    }

    @Test
    public void anActivityPostedToATopicIsListedInTheTopicsFeed() {
        TestSdk.signIn("topic-ann");
        Outcome<GetSocialActivity> posted = new Outcome<>();

        // The task takes the topic id as its target; posted is both callbacks, and get waits for
        // it.
        new CreateActivityTask().execute(ActivityContent.createWithText("On topic"), "topic-news", posted, posted);

        // A feed query on the topic entity with that id has to list the new activity.
        ActivitiesQuery topicFeed = new ActivitiesQuery(new EntityTarget(CommunitiesEntityType.TOPIC, Collections.singletonList("topic-news")));
        assertTrue(ids(feed(topicFeed)).contains(posted.get().getId()));
    }

    @Test
    public void reactionsAreAddedReplacedAndRemoved() {
        TestSdk.signIn("react-ann");
        String id = post(ActivityContent.createWithText("React to me")).getId();

        // One reaction and then a set of two are added, and all three are held together afterward.
        complete((done, failed) -> new AddReactionApi().addReaction(id, "like", done, failed));
        complete((done, failed) -> new AddReactionsApi().addReactions(id, new HashSet<>(Arrays.asList("love", "wow")), done, failed));
        assertEquals(set("like", "love", "wow"), activity(id).getMyReactions());
        // setReaction replaces all of the user's reactions with this one, as the list read next
        // holds only haha.
        complete((done, failed) -> Communities.setReaction("haha", id, done, failed));
        Outcome<PagingResult<UserReactions>> reactions = new Outcome<>();
        Communities.getReactions(new PagingQuery<>(ReactionsQuery.forActivity(id)), reactions, reactions);
        // The first entry is the signed-in user, the only one who has reacted.
        assertEquals(set("haha"), reactions.get().getEntries().get(0).getReactions());
        complete((done, failed) -> Communities.removeReaction("haha", id, done, failed));
        // After removal the user holds no reactions; set() with no arguments is the empty set.
        assertEquals(set(), activity(id).getMyReactions());
    }

    @Test
    public void aVoteIsCountedForThePollOption() {
        TestSdk.signIn("vote-ann");
        // The vote refers to the option ids, and the options keep their order, so index 0 is yes.
        PollContent poll = new PollContent().addPollOption(new PollOptionContent().withOptionId("yes").withText("Yes"))
                .addPollOption(new PollOptionContent().withOptionId("no").withText("No"));
        String id = post(ActivityContent.createWithText("Vote").withPoll(poll)).getId();

        complete((done, failed) -> new VotePollApi().votePoll(id, Collections.singleton("yes"), done, failed));

        // Re-read from the server, the yes option shows one vote, made by the signed-in user.
        PollOption yes = activity(id).getPoll().getOptions().get(0);
        assertEquals(1, yes.getVoteCount());
        assertTrue(yes.isVotedByMe());
    }

    @Test
    public void theMediaOfAPollOptionIsUploadedAndMediaOverTheLimitFailsThePost() {
        TestSdk.signIn("poll-media-ann");
        byte[] image = TestSdk.image(3, 3);
        // The poll option carries a 3 by 3 image held in memory, which is uploaded with the post.
        PollContent poll = new PollContent().addPollOption(new PollOptionContent().withOptionId("pic").withAttachment(MediaAttachment.image(new MediaContent(image))));
        // One byte over the upload limit read from AppSettings, the smallest size that has to be
        // refused: a limit of 1000 gives a 1001-byte attachment.
        int tooLarge = (int) Injector.get(AppSettings.class).getMediaSettings().getMaxUploadSize() + 1;
        Outcome<GetSocialActivity> refused = new Outcome<>();

        // Posting uploads the option's image, and the returned activity carries its url.
        String url = post(ActivityContent.createWithText("Which?").withPoll(poll)).getPoll().getOptions().get(0).getAttachment().getImageUrl();
        Communities.postActivity(ActivityContent.createWithText("Too large").addMediaAttachment(MediaAttachment.image(new MediaContent(new byte[tooLarge]))),
                PostActivityTarget.timeline(), refused, refused);

        // The bytes downloaded from that url equal the original image, so the upload stored it
        // unchanged.
        assertArrayEquals(image, new DataDownloader().download(url));
        // error waits for the refused post's report; 204 is the code this test expects for
        // oversized media.
        assertEquals(204, refused.error().getCode());
    }

    @Test
    public void anAnnouncementIsListedApartFromTheFeed() throws Exception {
        TestSdk.signIn("announce-ann");
        String id = post(ActivityContent.createWithText("News")).getId();
        // The test server marks the posted activity as an announcement.
        Injector.get(HadesServer.class).announce(id);
        Outcome<List<GetSocialActivity>> announcements = new Outcome<>();

        // An announcements query on the user entity with an empty id list.
        Communities.getAnnouncements(new AnnouncementsQuery(new EntityTarget(CommunitiesEntityType.USER, Collections.emptyList())),
                announcements, announcements);

        // The announcement is the only one listed, and it does not appear in the timeline feed.
        assertEquals(Collections.singletonList(id), ids(announcements.get()));
        assertFalse(ids(feed(ActivitiesQuery.timeline())).contains(id));
    }

    @Test
    public void anActivityIsBookmarkedReportedAndRemoved() {
        TestSdk.signIn("remove-ann");
        String id = post(ActivityContent.createWithText("Short-lived")).getId();
        // ids is a public field set directly, so the query removes just this activity.
        RemoveActivitiesQuery remove = new RemoveActivitiesQuery();
        remove.ids = Collections.singletonList(id);

        // Bookmark, report and remove run in this order, and each one is waited for before the
        // next.
        complete((done, failed) -> new BookmarkActivityTask().execute(id, done, failed));
        assertTrue(activity(id).isBookmarked());
        complete((done, failed) -> new ReportActivityApi().reportActivity(id, ReportingReason.SPAM, "ads", done, failed));
        complete((done, failed) -> new RemoveActivitiesApi().removeActivities(remove, done, failed));

        Outcome<GetSocialActivity> read = new Outcome<>();
        Communities.getActivity(id, read, read);
        // Reading the removed activity fails with the not-found code.
        assertEquals(ErrorCode.ACTIVITY_NOT_FOUND, read.error().getCode());
    }

    @Test
    public void anEmptyActivityIdOrReactionAndAPollWithoutOptionsAreRefused() {
        TestSdk.signIn("refuse-ann");
        Outcome<Void> noId = new Outcome<>();
        Outcome<Void> noReaction = new Outcome<>();
        Outcome<GetSocialActivity> noOptions = new Outcome<>();

        // Each call is refused because of its arguments, and the error messages are checked word
        // for word.
        new AddReactionApi().addReaction("", "like", noId, noId);
        new AddReactionApi().addReaction("some-id", "", noReaction, noReaction);
        Communities.postActivity(ActivityContent.createWithText("Poll").withPoll(new PollContent()), PostActivityTarget.timeline(), noOptions, noOptions);

        assertEquals("ActivityId cannot be null or empty", noId.error().getMessage());
        assertEquals("Reaction cannot be null or empty", noReaction.error().getMessage());
        assertEquals("Poll Options can not be empty", noOptions.error().getMessage());
    }

    /**
     * Fetches the current server copy, so a read after a change sees that change.
     */
    private static GetSocialActivity activity(String id) {
        return TestSdk.value((done, failed) -> Communities.getActivity(id, done, failed));
    }

    private static List<GetSocialActivity> feed(ActivitiesQuery query) {
        // Gives only the entries of the first page of the query.
        PagingResult<GetSocialActivity> page = TestSdk.value((done, failed) -> Communities.getActivities(new PagingQuery<>(query), done, failed));
        return page.getEntries();
    }

    private static List<String> ids(List<GetSocialActivity> activities) {
        return activities.stream().map(GetSocialActivity::getId).collect(Collectors.toList());
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }
}
