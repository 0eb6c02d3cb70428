package im.getsocial.sdk.internal.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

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
        File file = File.createTempFile("image-request", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), TestSdk.image(5, 3));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Drawable placeholder = new ColorDrawable(0xFF888888);

        ImageRequest.load(file.toURI().toString()).into(view, placeholder);

        assertSame(placeholder, view.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSdk.waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
