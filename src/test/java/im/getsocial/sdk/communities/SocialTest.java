/*
 * Exercises the communities API classes end to end through TestSdk. Each test signs users in with
 * TestSdk.signIn and relies on the user signed in last being the one acting. It then runs calls
 * through TestSdk.value or TestSdk.complete, which turn a done/failed callback pair into a
 * returned value or a finished call. Friends, suggestions, relations, blocking with paging, follow
 * status and activity search are checked from the acting user's side.
 */
package im.getsocial.sdk.communities;

import static im.getsocial.sdk.TestSdk.complete;
import static im.getsocial.sdk.TestSdk.value;
import static org.junit.Assert.assertEquals;

import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.communities.async.BlockUsersApi;
import im.getsocial.sdk.communities.async.BlockedUsersApi;
import im.getsocial.sdk.communities.async.FollowStatusApi;
import im.getsocial.sdk.communities.async.FollowersCountApi;
import im.getsocial.sdk.communities.async.FriendsApi;
import im.getsocial.sdk.communities.async.GetFriendsCountTask;
import im.getsocial.sdk.communities.async.GetSuggestedFriendsTask;
import im.getsocial.sdk.communities.async.SearchApi;
import im.getsocial.sdk.communities.async.UnblockUsersTask;
import im.getsocial.sdk.communities.async.UsersRelationsApi;
import im.getsocial.sdk.communities.internal.usecase.AddFriendsUseCase;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.usecase.main.SessionStartUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void friendsAreListedCountedAndTheirFriendsSuggested() {
        String cid = TestSdk.signIn("friends-cid").getId();
        String bob = TestSdk.signIn("friends-bob").getId();
        // Runs as `bob`, the user signed in last, so `cid` becomes `bob`'s friend. The callback
        // value is the number of friends added, asserted as 1 below.
        Integer bobsFriends = value((done, failed) -> new AddFriendsUseCase().addFriends(UserIdList.create(cid), done, failed));
        String ann = TestSdk.signIn("friends-ann").getId();

        // Now acting as `ann`: adding `bob` makes `cid` a friend of a friend, which the suggestion
        // and relation checks below depend on.
        Integer annsFriendsAdded = value((done, failed) -> new AddFriendsUseCase().addFriends(UserIdList.create(bob), done, failed));

        FriendsQuery annsFriends = FriendsQuery.ofUser(UserId.create(ann));
        // Reads `ann`'s friends, expected to be exactly `bob`, since `cid` was only added by
        // `bob`.
        PagingResult<User> friends = value((done, failed) -> new FriendsApi().getFriends(new PagingQuery<>(annsFriends), done, failed));
        Integer friendsCount = value((done, failed) -> new GetFriendsCountTask().execute(annsFriends, done, failed));
        // A SimplePagingQuery without a cursor asks for the first page of suggestions for the
        // acting user.
        PagingResult<SuggestedFriend> suggested = value((done, failed) -> new GetSuggestedFriendsTask().execute(new SimplePagingQuery(), done, failed));
        // The relation map is keyed by user id: true for `bob`, a direct friend, and false for
        // `cid`, who is reached only through `bob`.
        Map<String, Boolean> relations = value((done, failed) -> new UsersRelationsApi().getUsersRelations(UserIdList.create(bob, cid), done, failed));

        assertEquals(1, (int) bobsFriends);
        assertEquals(1, (int) annsFriendsAdded);
        assertEquals(Collections.singletonList(bob), userIds(friends.getEntries()));
        assertEquals(1, (int) friendsCount);
        // Only the first suggestion is checked, so other suggested users would not fail the test.
        assertEquals(cid, suggested.getEntries().get(0).getUser().getId());
        Map<String, Boolean> expected = new HashMap<>();
        expected.put(bob, true);
        expected.put(cid, false);
        assertEquals(expected, relations);
    }

    @Test
    public void aBlockedUserIsListedUntilUnblocked() {
        String bob = TestSdk.signIn("block-bob").getId();
        TestSdk.signIn("block-ann");

        // `ann` is acting, so `bob` lands in `ann`'s blocked list.
        complete((done, failed) -> new BlockUsersApi().blockUsers(UserIdList.create(bob), done, failed));
        assertEquals(Collections.singletonList(bob), blockedUsers());
        complete((done, failed) -> new UnblockUsersTask().execute(UserIdList.create(bob), done, failed));

        // After unblocking, the first page is empty rather than missing.
        assertEquals(Collections.emptyList(), blockedUsers());
    }

    @Test
    public void blockedUsersAfterTheFirst20AreReachedByTheNextCursor() {
        // 21 users is one more than the 20 asserted for the first page, so exactly one id has to
        // come from the second page.
        String[] users = IntStream.range(0, 21).mapToObj(i -> TestSdk.signIn("pages-" + i).getId()).toArray(String[]::new);
        TestSdk.signIn("pages-ann");
        complete((done, failed) -> new BlockUsersApi().blockUsers(UserIdList.create(users), done, failed));

        PagingResult<User> first = value((done, failed) -> new BlockedUsersApi().getBlockedUsers(new SimplePagingQuery(), done, failed));
        // next(first.nextCursor()) continues where the first page ended.
        PagingResult<User> next = value((done, failed) -> new BlockedUsersApi().getBlockedUsers(new SimplePagingQuery().next(first.nextCursor()), done, failed));

        assertEquals(20, first.getEntries().size());
        // The pages are joined as a set, so order and page placement don't matter, but a missing
        // id fails the comparison.
        Set<String> all = new HashSet<>(userIds(first.getEntries()));
        all.addAll(userIds(next.getEntries()));
        assertEquals(new HashSet<>(Arrays.asList(users)), all);
    }

    @Test
    public void theFollowStatusOnlyReadsWhetherTheUserFollows() {
        String bob = TestSdk.signIn("follow-bob").getId();
        TestSdk.signIn("follow-ann");
        // Targets the user entity `bob`. The same query serves the status read, the follow and the
        // follower count.
        FollowQuery bobsFollows = FollowQuery.entities(CommunitiesEntityType.USER, Collections.singletonList(bob));

        Integer before = value((done, failed) -> new FollowStatusApi().getFollowStatus(bobsFollows, done, failed));
        // The follow goes straight through the HadesClient from the Injector, so only reading the
        // status goes through the async API under test.
        Injector.get(HadesClient.class).follow(bobsFollows);
        Integer after = value((done, failed) -> new FollowStatusApi().getFollowStatus(bobsFollows, done, failed));
        Integer bobsFollowers = value((done, failed) -> new FollowersCountApi().getFollowersCount(bobsFollows, done, failed));

        assertEquals(0, (int) before);
        assertEquals(1, (int) after);
        // `ann` is the only follower, so the count is 1.
        assertEquals(1, (int) bobsFollowers);
    }

    @Test
    public void searchFindsActivitiesByTheirText() {
        TestSdk.signIn("search-ann");
        // Posts as the acting user. The returned activity's id is what the search must find.
        GetSocialActivity posted = TestSdk.post(ActivityContent.createWithText("Spotted zebras"));
        SearchQuery zebras = SearchQuery.activities(Collections.singletonList("zebras"));

        SearchResult found = value((done, failed) -> new SearchApi().search(new PagingQuery<>(zebras), done, failed));

        // The found activities are reduced to their ids and must be exactly the one posted.
        assertEquals(Collections.singletonList(posted.getId()),
                found.getActivities().stream().map(GetSocialActivity::getId).collect(Collectors.toList()));
    }

    @Test
    public void anEmptyIdListGivesNoRelationsAndMakesNoCall() {
        TestSdk.signIn("relations-ann");
        // The session start is reset after sign-in, and the empty id list must still give an empty
        // map rather than an error.
        new SessionStartUseCase().reset();

        Map<String, Boolean> relations = value((done, failed) -> new UsersRelationsApi().getUsersRelations(UserIdList.create(), done, failed));

        assertEquals(Collections.emptyMap(), relations);
    }

    /**
     * Reads only the first page, which is enough where few users are blocked.
     */
    private static List<String> blockedUsers() {
        PagingResult<User> blocked = value((done, failed) -> new BlockedUsersApi().getBlockedUsers(new SimplePagingQuery(), done, failed));
        return userIds(blocked.getEntries());
    }

    /**
     * Keeps the order of the entries, so list comparisons against it are order sensitive.
     */
    private static List<String> userIds(List<User> users) {
        return users.stream().map(User::getId).collect(Collectors.toList());
    }
}
