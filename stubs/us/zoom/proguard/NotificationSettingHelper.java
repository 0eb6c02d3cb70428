// Stands in for the accessor of the native messaging engine's notification settings.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

public class NotificationSettingHelper {

    public static NotificationSettingMgr getNotificationSettingMgr() {
        return ZoomMessengerHelper.getZoomMessenger() == null ? null : ZoomMessengerHelper.getZoomMessenger().getNotificationSettingMgr();
    }
}
