// Stands in for the meeting engine's Q&A part of a webinar: the user's role in it and its records of the
// participants, present or gone.
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

public class ZoomQAComponent {
    private final CmmUserList users;

    public ZoomQAComponent(CmmUserList users) {
        this.users = users;
    }

    /** Connected while the user is in the webinar. */
    public boolean isConnected() {
        return users.getMyself() != null;
    }

    public boolean isWebinarAttendee() {
        return users.getMyself() != null && users.getMyself().isAttendee();
    }

    public boolean isWebinarPanelist() {
        return users.getMyself() != null && !users.getMyself().isAttendee();
    }

    public ZoomQABuddy getBuddyByNodeId(long nodeId) {
        return buddy(users.getUserById(nodeId), users.getLeftUserById(nodeId));
    }

    public ZoomQABuddy getBuddyByJid(String jid) {
        CmmUser user = jid == null ? null : users.getUserByJid(jid);
        return user == null ? null : getBuddyByNodeId(user.getNodeId());
    }

    private static ZoomQABuddy buddy(CmmUser present, CmmUser left) {
        return present != null ? new ZoomQABuddy(present, false) : left != null ? new ZoomQABuddy(left, true) : null;
    }
}
