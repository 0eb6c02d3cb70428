// Stands in for the accessor of the native messaging engine: start() sets the in-memory engine going
// from the data file that ships with the app, and getZoomMessenger() hands it and its parts out.
package us.zoom.proguard;

import android.content.Context;

import com.belrozo.videobox.ptapp.mm.EmbeddedFileIntegrationMgr;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

import us.zoom.videomeetings.R;

public class ZoomMessengerHelper {
    private static ZoomMessenger zoomMessenger;
    private static final MMFileContentMgr fileContentMgr = new MMFileContentMgr();
    private static final ZoomMessageTemplate messageTemplate = new ZoomMessageTemplate();

    public static void start(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.zm_engine_data);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            zoomMessenger = new ZoomMessenger(new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public static EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr() {
        return zoomMessenger == null ? null : zoomMessenger.getEmbeddedFileIntegrationMgr();
    }

    /** Chat is off when the admin turned it off, or while the engine has not started. */
    public static boolean isChatDisabled() {
        return zoomMessenger == null || zoomMessenger.isChatDisabled();
    }

    /** Team chat is on: the engine runs and the admin left chat on. */
    public static boolean isIMEnabled() {
        return !isChatDisabled();
    }

    public static MMFileContentMgr getFileContentMgr() {
        return fileContentMgr;
    }

    public static ZoomMessageTemplate getMessageTemplate() {
        return messageTemplate;
    }

    /** Signed in once the engine has started with the signed-in user. */
    public static boolean isWebSignedOn() {
        return zoomMessenger != null;
    }

    public static boolean isChatSearchEnabled() {
        return zoomMessenger != null && zoomMessenger.isChatSearchEnabled();
    }

    public static boolean isFileDownloadRestricted() {
        return zoomMessenger != null && zoomMessenger.isFileDownloadRestricted();
    }
}
