// Stands in for the meeting engine's per-instance user settings: the one instance here is the meeting's
// participant list, which knows the user.
package com.belrozo.videobox.confapp.meeting.userhelper;

import com.belrozo.videobox.confapp.CmmUserList;

import us.zoom.proguard.ConfContextHelper;

public class ZmCmmUserMultiHelper {
    private static final ZmCmmUserMultiHelper instance = new ZmCmmUserMultiHelper();

    public static ZmCmmUserMultiHelper getInstance() {
        return instance;
    }

    public CmmUserList getCurrentInstUserSetting() {
        return ConfContextHelper.getInstance().getUserList();
    }
}
