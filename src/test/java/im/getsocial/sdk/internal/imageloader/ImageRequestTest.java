/*
 * Loads a PNG written to a temporary file through ImageRequest by its file URI, once into an
 * ImageView and once into bitmap callbacks. Each result is awaited with TestSdk.waitFor because
 * decoding completes asynchronously. The file holds the image from TestSdk.image(5, 3), whose
 * width of 5 the first test checks.
 */
package im.getsocial.sdk.internal.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import im.getsocial.sdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestTest {

    @Test
    public void theImageOfTheUrlReplacesThePlaceholderInTheView() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Drawable placeholder = new ColorDrawable(0xFF888888);

        ImageRequest.load(imageUrl()).into(view, placeholder);

        // The placeholder is in the view as soon as into returns, before anything has loaded.
        assertSame(placeholder, view.getDrawable());
        // Advances the main looper 300 ms so the work posted there runs before waiting for the
        // bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSdk.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // A width of 5 shows the view holds the file's image at its own size.
        assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void transformingAnImageLeavesTheCachedOneUsableForTheNextLoad() throws Exception {
        String url = imageUrl();
        Bitmap[] loaded = new Bitmap[2];
        // The transforms chain in order: 5x3 is scaled to 4x2, then to 2x1, and that result
        // reaches loaded[0].
        ImageRequest.load(url).transform(bitmap -> Bitmap.createScaledBitmap(bitmap, 4, 2, false))
                .transform(bitmap -> Bitmap.createScaledBitmap(bitmap, 2, 1, false)).into(bitmap -> loaded[0] = bitmap, null);
        TestSdk.waitFor(() -> loaded[0] != null);

        // The same URL again without transforms; the bitmap it gets must not be recycled, as the
        // test name says.
        ImageRequest.load(url).into(bitmap -> loaded[1] = bitmap, null);

        TestSdk.waitFor(() -> loaded[1] != null);
        assertFalse(loaded[1].isRecycled());
    }

    private static String imageUrl() throws Exception {
        File file = File.createTempFile("image-request", ".png");
        // The file is removed when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), TestSdk.image(5, 3));
        return file.toURI().toString();
    }
}
