package im.getsocial.sdk.ui.communities.mediaviewer;

import static im.getsocial.sdk.ui.FeedScreen.rows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import im.getsocial.sdk.TestSdk;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.MediaAttachment;
import im.getsocial.sdk.internal.media.data.MediaContent;
import im.getsocial.sdk.ui.FeedScreen;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerDialogTest {

    @Test
    public void tappingAnActivitysImageOpensItFullScreenWithItsAuthor() {
        String author = TestSdk.signIn("viewer-ann").getDisplayName();
        ActivityFeedView feed = FeedScreen.openOwnFeedAfterPosting(ActivityContent.createWithText("Look").addMediaAttachment(MediaAttachment.image(new MediaContent(TestSdk.image(6, 4)))));

        rows(feed).get(0).findViewById(R.id.getsocial_row_media).performClick();

        ((Activity) feed.getContext()).getFragmentManager().executePendingTransactions();
        MediaViewerDialog viewer = (MediaViewerDialog) ((Activity) feed.getContext()).getFragmentManager().findFragmentByTag("getsocial-media-viewer");
        TestSdk.waitFor(() -> viewer.isShowing() && ((ImageView) viewer.getDialog().findViewById(R.id.content_image)).getDrawable() != null);
        ImageView image = viewer.getDialog().findViewById(R.id.content_image);
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(author, ((TextView) viewer.getDialog().findViewById(R.id.text_view_user_name)).getText().toString());
    }
}
