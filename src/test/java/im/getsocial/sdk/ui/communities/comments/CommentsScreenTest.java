package im.getsocial.sdk.ui.communities.comments;

import static im.getsocial.sdk.ui.FeedScreen.post;
import static im.getsocial.sdk.ui.FeedScreen.rows;
import static im.getsocial.sdk.ui.FeedScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.ui.FeedScreen;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommentsScreenTest {

    @Test
    public void aCommentIsPostedAndShownUnderTheActivityWhoseCountGoesUpInTheFeedToo() {
        TestSdk.signIn("screen-comment-ann");
        ActivityFeedView feed = FeedScreen.openOwnFeedAfterPosting(ActivityContent.createWithText("Comment on me"));
        ActivityFeedView comments = openComments(feed);

        ((EditText) comments.findViewById(R.id.getsocial_input)).setText("First!");
        comments.findViewById(R.id.getsocial_post).performClick();

        TestSdk.waitFor(() -> rows(comments).size() == 1);
        assertEquals("First!", text(rows(comments).get(0), R.id.getsocial_row_text));
        View header = comments.findViewById(R.id.getsocial_header);
        TestSdk.waitFor(() -> text(header, R.id.getsocial_row_comments).equals("1 Comment"));
        assertEquals("1 Comment", text(rows(feed).get(0), R.id.getsocial_row_comments));
    }

    @Test
    public void aLikeOfTheActivityIsShownAtOnceAndTakenBackWhenTheServerRefusesIt() {
        TestSdk.signIn("screen-rollback-ann");
        String id = post(ActivityContent.createWithText("Soon gone")).getId();
        ActivityFeedView feed = FeedScreen.openOwnFeed();
        TestSdk.waitFor(() -> rows(feed).size() == 1);
        ActivityFeedView comments = openComments(feed);
        View header = comments.findViewById(R.id.getsocial_header);
        TestSdk.complete((done, failed) -> Communities.removeActivities(RemoveActivitiesQuery.activityIds(Collections.singletonList(id)), done, failed));

        header.findViewById(R.id.getsocial_row_like).performClick();
        assertEquals("1 Like", text(header, R.id.getsocial_row_likes));

        TestSdk.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("0 Likes", text(header, R.id.getsocial_row_likes));
        assertEquals("Like", text(header, R.id.getsocial_row_like));
    }

    /** The comments screen of the feed's first activity, once its comments are loaded. */
    private static ActivityFeedView openComments(ActivityFeedView feed) {
        rows(feed).get(0).findViewById(R.id.getsocial_row_comments).performClick();
        ActivityFeedView comments = FeedScreen.openedScreen();
        TestSdk.waitFor(() -> comments.findViewById(R.id.getsocial_header).getVisibility() == View.VISIBLE
                && comments.findViewById(R.id.getsocial_progress).getVisibility() == View.GONE);
        return comments;
    }
}
