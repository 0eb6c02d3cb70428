/*
 * Uploads byte content through MediaCache and downloads it back through DataDownloader. The tests
 * check that equal content gets one URL and that the upload size is capped by the app's media
 * settings.
 */
package im.getsocial.sdk.internal.media.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import im.getsocial.sdk.internal.callbacks.app.AppSettings;
import im.getsocial.sdk.internal.callbacks.injection.Injector;
import im.getsocial.sdk.internal.media.data.MediaContent;
import im.getsocial.sdk.internal.media.model.MediaUsage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    @Test
    public void theSameContentIsUploadedOnceAndReadBackFromItsUrl() {
        // nanoTime makes the content differ from any earlier run, so the first upload is really a
        // new one.
        byte[] bytes = ("media of " + System.nanoTime()).getBytes(StandardCharsets.UTF_8);

        String url = new MediaCache().upload(new MediaContent(bytes), MediaUsage.ACTIVITY_FEED).getUrl();

        // The clone has equal bytes but is a different array, and each call uses a new MediaCache.
        // A matching URL therefore follows from the content alone.
        assertEquals(url, new MediaCache().upload(new MediaContent(bytes.clone()), MediaUsage.ACTIVITY_FEED).getUrl());
        assertNotEquals(url, new MediaCache().upload(new MediaContent("other".getBytes(StandardCharsets.UTF_8)), MediaUsage.ACTIVITY_FEED).getUrl());
        assertArrayEquals(bytes, new DataDownloader().download(url));
    }

    @Test
    public void contentOverTheUploadLimitIsRefused() {
        long limit = Injector.get(AppSettings.class).getMediaSettings().getMaxUploadSize();

        // One byte over the limit makes upload return null rather than throw; the int cast
        // requires the limit to fit in an int.
        assertNull(new MediaCache().upload(new MediaContent(new byte[(int) limit + 1]), MediaUsage.ACTIVITY_FEED));
    }
}
