// Stands in for the native messaging engine's contact record.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private final String screenName;
    private final boolean robot;
    private final boolean zoomRoom;
    private final boolean externalContact;
    /** 0 offline, 1 available, 2 busy, 3 away. */
    int presence;
    /** With presence 2: 4 sharing the screen. */
    int presenceStatus;
    String phoneNumber;
    /** 0 active, 1 deactivated, 2 deleted. */
    int accountStatus;
    String robotCmdPrefix;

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

    public int getPresence() {
        return presence;
    }

    public int getPresenceStatus() {
        return presenceStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    /** Rooms and deleted accounts can't chat. */
    public boolean isContactCanChat() {
        return !zoomRoom && accountStatus != 2;
    }

    /** Contacts have no pictures in this engine. */
    public String getLocalPicturePath() {
        return null;
    }

    /** What a robot's commands start with. */
    public String getRobotCmdPrefix() {
        return robotCmdPrefix;
    }
}
