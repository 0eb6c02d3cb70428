// Stands in for the meeting engine's accessor of the user's role in a webinar.
package us.zoom.proguard;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class WebinarHelper {
    public static boolean isWebinarAttendee() {
        ZoomQAComponent component = ZoomQAHelper.getQAComponent();
        return component != null && component.isWebinarAttendee();
    }
}
