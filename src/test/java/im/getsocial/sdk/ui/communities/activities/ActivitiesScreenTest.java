/*
 * Robolectric tests of the activity feed screen: announcements come before activities and
 * scrolling pages in the rest until an end marker shows, a failed load replaces the progress with
 * an error message, a like is drawn at once and stored, and the composer adds its post at the top.
 * Each test signs in a user with its own id so that feeds do not mix, posts through TestSdk and
 * opens the feed with FeedScreen. Loads are asynchronous, so each expected state is polled with
 * TestSdk.waitFor.
 */
package im.getsocial.sdk.ui.communities.activities;

import static im.getsocial.sdk.TestSdk.post;
import static im.getsocial.sdk.ui.FeedScreen.rows;
import static im.getsocial.sdk.ui.FeedScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.callbacks.rpc.server.HadesServer;
import im.getsocial.sdk.internal.callbacks.session.SessionManager;
import im.getsocial.sdk.ui.FeedScreen;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesScreenTest {

    @Test
    public void theFeedShowsItsAnnouncementsThenItsActivitiesAndPagesOnToTheEnd() throws Exception {
        TestSdk.signIn("screen-feed-ann");
        // The first post becomes an announcement by its id on the test server, and the test
        // expects it as row 0.
        Injector.get(HadesServer.class).announce(post(ActivityContent.createWithText("News")).getId());
        // 26 ordinary posts, Post 0 to Post 25, with Post 25 posted last.
        for (int i = 0; i < 26; i++) {
            post(ActivityContent.createWithText("Post " + i));
        }

        ActivityFeedView feed = FeedScreen.openOwnFeed();

        // 26 rows on the first load are the announcement plus 25 activities, Post 25 down to Post
        // 1, which leaves Post 0 for the next page.
        TestSdk.waitFor(() -> rows(feed).size() == 26);
        assertEquals("News", text(rows(feed).get(0), R.id.getsocial_row_text));
        // Newest first, so Post 25 comes right after the announcement.
        assertEquals("Post 25", text(rows(feed).get(1), R.id.getsocial_row_text));
        ScrollView scroll = feed.findViewById(R.id.getsocial_scroll);
        // Scrolling to the bottom loads the next page, which brings Post 0 as the 27th row, at
        // index 26.
        scroll.scrollTo(0, Integer.MAX_VALUE);
        TestSdk.waitFor(() -> rows(feed).size() == 27);
        assertEquals("Post 0", text(rows(feed).get(26), R.id.getsocial_row_text));
        // A second scroll to the bottom finds no more activities, so the end marker shows instead
        // of another row.
        scroll.scrollTo(0, Integer.MAX_VALUE);
        TestSdk.waitFor(() -> feed.findViewById(R.id.getsocial_end).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFeedThatCanNotBeLoadedHidesItsProgressAndShowsTheLoadError() {
        TestSdk.signIn("screen-fail-ann");
        // Points the session's user id at an unknown user and expires the server's sessions, so
        // the feed's load is expected to fail.
        Injector.get(SessionManager.class).getRequest().userId = "no-such-user";
        Injector.get(HadesServer.class).expireSessions();

        ActivityFeedView feed = FeedScreen.openOwnFeed();

        TestSdk.waitFor(() -> feed.findViewById(R.id.getsocial_message).getVisibility() == View.VISIBLE);
        // The progress must be GONE, not only hidden, once the error message is visible.
        assertEquals(View.GONE, feed.findViewById(R.id.getsocial_progress).getVisibility());
    }

    @Test
    public void likingAndUnlikingAnActivityChangesItsLikesCount() {
        TestSdk.signIn("screen-like-ann");
        ActivityFeedView feed = FeedScreen.openOwnFeedAfterPosting(ActivityContent.createWithText("Like me"));

        // The two checks right after the click have no wait, so the count and the button label
        // must change as soon as the click is handled.
        rows(feed).get(0).findViewById(R.id.getsocial_row_like).performClick();
        assertEquals("1 Like", text(rows(feed).get(0), R.id.getsocial_row_likes));
        assertEquals("Unlike", text(rows(feed).get(0), R.id.getsocial_row_like));
        // A new feed view loads again from the server, so the like must have been stored and not
        // only drawn.
        ActivityFeedView reopened = FeedScreen.openOwnFeed();
        TestSdk.waitFor(() -> rows(reopened).size() == 1);
        assertEquals("1 Like", text(rows(reopened).get(0), R.id.getsocial_row_likes));

        rows(reopened).get(0).findViewById(R.id.getsocial_row_like).performClick();
        ActivityFeedView again = FeedScreen.openOwnFeed();
        TestSdk.waitFor(() -> rows(again).size() == 1);
        // The label is plural at zero, "0 Likes", and singular only at one.
        assertEquals("0 Likes", text(rows(again).get(0), R.id.getsocial_row_likes));
    }

    @Test
    public void aPostFromTheComposerIsAddedToTheTopOfTheFeed() {
        TestSdk.signIn("screen-post-ann");
        ActivityFeedView feed = FeedScreen.openOwnFeedAfterPosting(ActivityContent.createWithText("Older"));
        // The composer shows on the user's own feed.
        assertEquals(View.VISIBLE, feed.findViewById(R.id.getsocial_composer).getVisibility());
        EditText input = feed.findViewById(R.id.getsocial_input);

        input.setText("Fresh from the composer");
        feed.findViewById(R.id.getsocial_post).performClick();

        // The new post is at index 0, above Older, and the input is emptied after posting.
        TestSdk.waitFor(() -> rows(feed).size() == 2);
        assertEquals("Fresh from the composer", text(rows(feed).get(0), R.id.getsocial_row_text));
        assertEquals("", input.getText().toString());
    }
}
