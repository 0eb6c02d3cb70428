// Stands in for the native messaging engine's contact record.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private final String screenName;
    private final boolean robot;
    private final boolean zoomRoom;
    private final boolean externalContact;

    ZoomBuddy(String jid, String screenName, boolean robot, boolean zoomRoom, boolean externalContact) {
        this.jid = jid;
        this.screenName = screenName;
        this.robot = robot;
        this.zoomRoom = zoomRoom;
        this.externalContact = externalContact;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isRobot() {
        return robot;
    }

    /** A meeting room device, which can't chat. */
    public boolean isZoomRoom() {
        return zoomRoom;
    }

    /** Someone from outside the signed-in user's organization. */
    public boolean isExternalContact() {
        return externalContact;
    }
}
