// Stands in for the meeting engine's green room (a webinar's backstage, where the panel meets before
// going live): whether the user is in it.
package com.belrozo.videobox.confapp.gr;

import us.zoom.proguard.ConfContextHelper;

public class GRMgr {
    private static final GRMgr instance = new GRMgr();

    public static GRMgr getInstance() {
        return instance;
    }

    public boolean isInGR() {
        return ConfContextHelper.getInstance().getMeeting().isInGreenRoom();
    }
}
