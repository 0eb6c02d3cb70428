/*
 * Robolectric tests of the media viewer opened from a feed row: an image shows full screen with
 * its author's name, and a video's player starts when a surface becomes available, starts again
 * after a pause when a new surface arrives, and is kept across a rebuilt dialog. open posts an
 * activity with the media, clicks its row's media view, runs the pending fragment transactions and
 * finds the dialog fragment by its tag before the test uses it.
 */
package im.getsocial.sdk.ui.communities.mediaviewer;

import static im.getsocial.sdk.ui.FeedScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerDialogTest {

    @Test
    public void tappingAnActivitysImageOpensItFullScreenWithItsAuthor() {
        String author = TestSdk.signIn("viewer-ann").getDisplayName();
        // TestSdk.image(6, 4) gives image bytes whose decoded bitmap is 6 wide, as checked below.
        MediaViewerDialog viewer = open(MediaAttachment.image(new MediaContent(TestSdk.image(6, 4))));

        // The image is loaded asynchronously, so the test waits until the ImageView has a
        // drawable.
        TestSdk.waitFor(() -> ((ImageView) viewer.getDialog().findViewById(R.id.content_image)).getDrawable() != null);
        ImageView image = viewer.getDialog().findViewById(R.id.content_image);
        assertEquals(6, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(author, ((TextView) viewer.getDialog().findViewById(R.id.text_view_user_name)).getText().toString());
    }

    @Test
    public void aVideoPlaysAgainWhenItsSurfaceReturnsAndKeepsItsPlayerAcrossARotation() {
        // Robolectric's ShadowMediaPlayer needs media info for a data source; this gives every
        // source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TestSdk.signIn("viewer-bob");
        MediaViewerDialog viewer = open(MediaAttachment.video(new MediaContent(new byte[] {1, 2, 3})));
        // The private player field is read by reflection so the same instance can be compared
        // after the rebuild.
        MediaPlayer player = ReflectionHelpers.getField(viewer, "player");
        // EMULATE makes the shadow react to calls in a wrong player state as a device player does
        // instead of ignoring them.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // A new surface texture of 10 by 10 is what starts playback here.
        viewer.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        TestSdk.waitFor(player::isPlaying);

        // Pauses with the play-pause control, then a new surface must start playback again.
        viewer.getDialog().findViewById(R.id.video_play_pause_image).performClick();
        viewer.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        TestSdk.waitFor(player::isPlaying);

        // Builds the dialog again as after a rotation; the player must be the same instance and
        // must start again once a new surface arrives.
        viewer.onCreateDialog(null);
        assertSame(player, ReflectionHelpers.getField(viewer, "player"));
        viewer.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        TestSdk.waitFor(player::isPlaying);
    }

    private static MediaViewerDialog open(MediaAttachment media) {
        ActivityFeedView feed = FeedScreen.openOwnFeedAfterPosting(ActivityContent.createWithText("Look").addMediaAttachment(media));
        rows(feed).get(0).findViewById(R.id.getsocial_row_media).performClick();
        ((Activity) feed.getContext()).getFragmentManager().executePendingTransactions();
        MediaViewerDialog viewer = (MediaViewerDialog) ((Activity) feed.getContext()).getFragmentManager().findFragmentByTag("getsocial-media-viewer");
        // The dialog shows asynchronously, so the viewer is returned only once it shows.
        TestSdk.waitFor(viewer::isShowing);
        return viewer;
    }
}
