// Stands in for the meeting engine's record of a webinar participant as its Q&A part knows them, which
// keeps those who left (offline).
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;

public class ZoomQABuddy {
    private final CmmUser user;
    private final boolean offline;

    public ZoomQABuddy(CmmUser user, boolean offline) {
        this.user = user;
        this.offline = offline;
    }

    public String getName() {
        return user.getScreenName();
    }

    public String getJid() {
        return user.getJid();
    }

    public long getNodeID() {
        return user.getNodeId();
    }

    public String getGuid() {
        return user.getUserGUID();
    }

    public boolean isAttendee() {
        return user.isAttendee();
    }

    public boolean isOfflineUser() {
        return offline;
    }
}
