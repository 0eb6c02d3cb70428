package com.belrozo.videobox.model;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/**
 * What the chat screens keep of a contact: its jid, its name, and whether it is a meeting room or
 * from outside the organization.
 */
public class ZmBuddyMetaInfo implements Serializable {
    private final String jid;
    private final String screenName;
    private final boolean zoomRoomContact;
    private final boolean externalUser;

    public ZmBuddyMetaInfo(String jid, String screenName, boolean zoomRoomContact, boolean externalUser) {
        this.jid = jid;
        this.screenName = screenName;
        this.zoomRoomContact = zoomRoomContact;
        this.externalUser = externalUser;
    }

    public static ZmBuddyMetaInfo fromZoomBuddy(ZoomBuddy buddy) {
        return buddy == null ? null
                : new ZmBuddyMetaInfo(buddy.getJid(), buddy.getScreenName(), buddy.isZoomRoom(), buddy.isExternalContact());
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isZoomRoomContact() {
        return zoomRoomContact;
    }

    public boolean isExternalUser() {
        return externalUser;
    }

    @Override
    public String toString() {
        return screenName;
    }
}
