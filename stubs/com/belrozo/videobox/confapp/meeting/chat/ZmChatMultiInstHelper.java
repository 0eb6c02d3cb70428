// Stands in for the meeting engine's view of the meeting instance the user chats in (this engine runs one
// instance): its chat rights and its participants.
package com.belrozo.videobox.confapp.meeting.chat;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;

import us.zoom.proguard.ConfContextHelper;

public class ZmChatMultiInstHelper {
    private static final ZmChatMultiInstHelper instance = new ZmChatMultiInstHelper();

    public static ZmChatMultiInstHelper getInstance() {
        return instance;
    }

    public int getAttendeeChatPriviledge() {
        return ConfContextHelper.getInstance().getConfStatus().getAttendeeChatPriviledge();
    }

    public int getAttendeeDefaultChatTo() {
        return ConfContextHelper.getInstance().getConfContext().getAttendeeDefaultChatTo();
    }

    /** The user hosts the meeting: its host, a co-host or a breakout room's moderator. */
    public boolean isHostCoHostBOModerator() {
        CmmUser myself = getUserList().getMyself();
        return myself != null && (myself.isHost() || myself.isCoHost() || myself.isBOModerator());
    }

    public CmmUserList getUserList() {
        return ConfContextHelper.getInstance().getUserList();
    }

    public CmmUser getUserById(long nodeId) {
        return getUserList().getUserById(nodeId);
    }
}
