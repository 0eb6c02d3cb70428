/*
 * The recipient of a meeting chat message. It is built directly or from a meeting user or a Q&A
 * buddy, and it carries the name, jid, node id, GUID and role that the send path reads from its
 * public fields.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;

import java.io.Serializable;

import us.zoom.videomeetings.R;

/**
 * Whom a meeting chat message goes to. nodeID 0 is everyone, 1 the hosts and panelists, 2 the waiting
 * room, 3 everyone in the green room, -1 no one; any other is one participant's node id, with their GUID.
 * role 0 copies the hosts and panelists, 1 and 2 are a direct message (to a webinar's attendee), -1 none.
 */
public class ConfChatAttendeeItem implements Serializable {
    public String name;
    public String jid;
    public long nodeID;
    public String guid;
    public int role;

    public ConfChatAttendeeItem(String name, String jid, long nodeID, String guid, int role) {
        this.name = name;
        this.jid = jid;
        this.nodeID = nodeID;
        this.guid = guid;
        this.role = role;
    }

    public ConfChatAttendeeItem(CmmUser user) {
        // A meeting user always gets role -1, whatever its node id.
        this(user.getScreenName(), user.getJid(), user.getNodeId(), user.getUserGUID(), -1);
    }

    /** A webinar's attendee gets a direct message. */
    public ConfChatAttendeeItem(ZoomQABuddy buddy) {
        // Only an attendee becomes a direct message with role 1; any other Q&A buddy gets -1.
        this(buddy.getName(), buddy.getJid(), buddy.getNodeID(), buddy.getGuid(), buddy.isAttendee() ? 1 : -1);
    }

    /** What the send button says to a screen reader. */
    public String getSendContentDescription(Context context) {
        // Without a context there is no string resource, so the bare name is returned.
        return context == null ? name : context.getString(R.string.zm_accessibility_send_to_65892, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
