// Stands in for the meeting engine's record of a participant: who they are in the meeting (user id, node
// id, the GUID that stays across rejoins, the jid their chat messages carry) and where they are (the
// waiting room, a breakout room).
package com.belrozo.videobox.confapp;

public class CmmUser {
    final String confUserId;
    final long nodeId;
    final String guid;
    final String screenName;
    final String jid;
    /** "host", "cohost", "panelist" or "attendee". */
    final String role;
    final boolean guest;
    boolean inWaitingRoom;
    boolean inBreakoutRoom;

    public CmmUser(String confUserId, long nodeId, String guid, String screenName, String jid, String role, boolean guest) {
        this.confUserId = confUserId;
        this.nodeId = nodeId;
        this.guid = guid;
        this.screenName = screenName;
        this.jid = jid;
        this.role = role;
        this.guest = guest;
    }

    public void setPlace(boolean waitingRoom, boolean breakoutRoom) {
        inWaitingRoom = waitingRoom;
        inBreakoutRoom = breakoutRoom;
    }

    public String getConfUserID() {
        return confUserId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getUserGUID() {
        return guid;
    }

    public String getJid() {
        return jid;
    }

    /** In the waiting room: the user waits to be let in and chats only with the hosts. */
    public boolean inSilentMode() {
        return inWaitingRoom;
    }

    public boolean isHost() {
        return "host".equals(role);
    }

    public boolean isCoHost() {
        return "cohost".equals(role);
    }

    /** The moderator of a breakout room; this engine runs breakout rooms without moderators. */
    public boolean isBOModerator() {
        return false;
    }

    public boolean isInBOMeeting() {
        return inBreakoutRoom;
    }

    /** A webinar's attendee (who watches and asks); hosts and panelists are the webinar's panel. */
    public boolean isAttendee() {
        return "attendee".equals(role);
    }

    /** Joined from outside the host's account. */
    public boolean isGuest() {
        return guest;
    }

    /** Every client of this engine can take private chat messages. */
    public boolean isSupportPrivateChatMsg() {
        return true;
    }
}
