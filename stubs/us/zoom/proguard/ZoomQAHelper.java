// Stands in for the meeting engine's accessor of a webinar's Q&A part; a meeting has none.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class ZoomQAHelper {
    public static ZoomQAComponent getQAComponent() {
        return ConfContextHelper.getInstance().getConfContext().isWebinar()
                ? ConfContextHelper.getInstance().getMeeting().getQAComponent() : null;
    }
}
