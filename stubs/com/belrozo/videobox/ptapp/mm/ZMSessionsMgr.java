// Stands in for the native messaging engine's sessions manager: the unread counts are ready once the
// engine has started.
package com.belrozo.videobox.ptapp.mm;

import us.zoom.proguard.ZoomMessengerHelper;

public class ZMSessionsMgr {
    private static final ZMSessionsMgr instance = new ZMSessionsMgr();

    public static ZMSessionsMgr getInstance() {
        return instance;
    }

    public boolean isSessionUnreadCountReady() {
        return ZoomMessengerHelper.getZoomMessenger() != null;
    }
}
