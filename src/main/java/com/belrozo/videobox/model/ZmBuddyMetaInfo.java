/*
 * A serializable snapshot of a contact, taken from the messaging engine's ZoomBuddy by
 * fromZoomBuddy or built directly with the constructor. The identity fields are final. contactType
 * and the phone info can only be filled by fromZoomBuddy, so a directly built instance has type 0
 * and no numbers.
 */
package com.belrozo.videobox.model;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import us.zoom.business.buddy.IBuddyExtendInfo;

/**
 * What the chat screens keep of a contact: its jid, its name, whether it is a meeting room or from
 * outside the organization, its kind and its phone numbers.
 */
public class ZmBuddyMetaInfo implements Serializable {
    /** A robot (chat app), which is not mentioned as a person. */
    public static final int CONTACT_TYPE_ROBOT = 1 << 30;
    private final String jid;
    private final String screenName;
    private final boolean zoomRoomContact;
    private final boolean externalUser;
    /**
     * Not final because fromZoomBuddy sets it after construction. It holds either 0 or
     * CONTACT_TYPE_ROBOT.
     */
    private int contactType;
    /**
     * Starts as an empty list, so getBuddyExtendInfo never returns null and any index lookup on a
     * contact without numbers yields null.
     */
    private ZmBuddyExtendInfo buddyExtendInfo = new ZmBuddyExtendInfo(new ArrayList<>());

    public ZmBuddyMetaInfo(String jid, String screenName, boolean zoomRoomContact, boolean externalUser) {
        this.jid = jid;
        this.screenName = screenName;
        this.zoomRoomContact = zoomRoomContact;
        this.externalUser = externalUser;
    }

    public static ZmBuddyMetaInfo fromZoomBuddy(ZoomBuddy buddy) {
        // A null buddy maps to a null snapshot, so callers must check the result.
        if (buddy == null) {
            return null;
        }
        ZmBuddyMetaInfo info = new ZmBuddyMetaInfo(buddy.getJid(), buddy.getScreenName(), buddy.isZoomRoom(), buddy.isExternalContact());
        // Only the robot bit is ever set; every other contact gets 0.
        info.contactType = buddy.isRobot() ? CONTACT_TYPE_ROBOT : 0;
        if (buddy.getPhoneNumber() != null) {
            // Only one number is kept: the buddy's single phone number, at index 0. With no
            // number, the empty default list stays.
            info.buddyExtendInfo = new ZmBuddyExtendInfo(Collections.singletonList(buddy.getPhoneNumber()));
        }
        return info;
    }

    public int getContactType() {
        return contactType;
    }

    public IBuddyExtendInfo getBuddyExtendInfo() {
        return buddyExtendInfo;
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
        // String conversion shows the contact's name, for example wherever the object is turned
        // into text.
        return screenName;
    }
}
