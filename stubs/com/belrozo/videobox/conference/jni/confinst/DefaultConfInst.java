// Stands in for the meeting engine's meeting in progress, read from one entry of res/raw/zm_meeting_data.json:
// its kind (meeting or webinar) and topic, its participants with their roles (host, co-hosts, panelists,
// attendees), who waits in the waiting room or sits in a breakout room, the chat rights and settings its
// host chose, its data-loss-prevention keywords, its chat's session in the messaging engine and the team
// chat channel its chat continues in. What the host or a participant does in the meeting (changing the
// chat rights, turning the moderation on, leaving) is done by its setters, which tell the screens through
// UiCommandRegistry as the engine would.
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.UiCommandRegistry;
import us.zoom.proguard.UserEventItem;

public class DefaultConfInst implements IDefaultConfInst, IDefaultConfContext, IDefaultConfStatus {
    /** The status changes told to the screens (ConfStatusEvent's command). */
    public static final int STATUS_ATTENDEE_CHAT_PRIVILEGE = 30;
    public static final int STATUS_MODERATION = 240;
    /** The user event told to the screens when a participant leaves. */
    public static final int USER_EVENT_LEAVE = 1;

    private final JSONObject data;
    private final CmmUserList users;
    private final ZoomQAComponent qaComponent;
    private final Map<String, Integer> dlpKeywords = new LinkedHashMap<>();
    private int attendeeChatPrivilege;
    private final int panelistChatPrivilege;
    private int attendeeDefaultChatTo;
    private boolean myDlpEnabled;
    private boolean privateChatOff;

    /** myJid: the signed-in user's jid, which the user's own entry (data's "myself") carries in the meeting. */
    public DefaultConfInst(JSONObject data, String myJid) throws JSONException {
        this.data = data;
        List<CmmUser> list = new ArrayList<>();
        JSONArray items = data.getJSONArray("users");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String userId = item.getString("userId");
            CmmUser user = new CmmUser(userId, item.getLong("nodeId"), item.getString("guid"), item.getString("name"),
                    userId.equals(data.getString("myself")) ? myJid : userId + "@conf.videobox.local",
                    item.getString("role"), item.optBoolean("guest"));
            user.setPlace(item.optBoolean("waitingRoom"), item.optBoolean("breakoutRoom"));
            list.add(user);
        }
        users = new CmmUserList(list, data.getString("myself"));
        qaComponent = new ZoomQAComponent(users);
        JSONObject keywords = data.optJSONObject("dlpKeywords");
        for (Iterator<String> it = keywords == null ? Collections.<String>emptyIterator() : keywords.keys(); it.hasNext(); ) {
            String keyword = it.next();
            dlpKeywords.put(keyword, keywords.getInt(keyword));
        }
        attendeeChatPrivilege = data.getInt("attendeeChatPrivilege");
        panelistChatPrivilege = data.optInt("panelistChatPrivilege", 2);
        attendeeDefaultChatTo = data.optInt("attendeeDefaultChatTo", 1);
        myDlpEnabled = data.optBoolean("dlp");
        privateChatOff = data.optBoolean("privateChatOff");
    }

    public CmmUserList getUserList() {
        return users;
    }

    public ZoomQAComponent getQAComponent() {
        return qaComponent;
    }

    /** The session of the meeting's chat in the messaging engine. */
    public String getChatSessionId() {
        return data.optString("chatSessionId");
    }

    /** The team chat channel that the meeting's chat continues in; null when it has none. */
    public String getPmcChannelId() {
        return data.optString("pmcChannel", null);
    }

    /** The chat messages said before the user joined: {from: a user id, to: a user id for a private one, text, time}. */
    public JSONArray getEarlierMessages() {
        return data.optJSONArray("messages") == null ? new JSONArray() : data.optJSONArray("messages");
    }

    public boolean isInGreenRoom() {
        return data.optBoolean("greenRoom");
    }

    /** The host turned the meeting's chat off. */
    public boolean isChatDisabled() {
        return data.optBoolean("chatDisabled");
    }

    /** The user's own organisation hides meeting chats from its people. */
    public boolean isChatHiddenForMyOrg() {
        return data.optBoolean("chatHiddenForMyOrg");
    }

    /** The hosts may chat with those in the waiting room. */
    public boolean isWaitingRoomChatEnabled() {
        return data.optBoolean("waitingRoomChat");
    }

    /** The meeting's chat is archived, which its legal notice tells. */
    public boolean hasLegalNotice() {
        return data.optBoolean("legalNotice");
    }

    @Override
    public boolean isWebinar() {
        return data.optBoolean("webinar");
    }

    @Override
    public boolean isDisplayWebinarChatSettingEnabled() {
        return data.optBoolean("webinarChatSetting");
    }

    @Override
    public String getConfUserAccountId() {
        return data.optString("accountId");
    }

    @Override
    public boolean isMyDlpEnabled() {
        return myDlpEnabled;
    }

    @Override
    public boolean isAllowAttendeeOrWaitingRoomerChat() {
        return data.optBoolean("allowAttendeeChat", true);
    }

    @Override
    public boolean isE2EEncMeeting() {
        return data.optBoolean("e2e");
    }

    @Override
    public boolean isPrivateChatOFF() {
        return privateChatOff;
    }

    @Override
    public int getAttendeeDefaultChatTo() {
        return attendeeDefaultChatTo;
    }

    @Override
    public int getAttendeeChatPriviledge() {
        return attendeeChatPrivilege;
    }

    @Override
    public int getPanelistChatPrivilege() {
        return panelistChatPrivilege;
    }

    @Override
    public boolean isConfConnected() {
        return users.getMyself() != null;
    }

    @Override
    public String getMeetingTopic() {
        return data.optString("topic");
    }

    /** The level of the first keyword that the text holds (1 when none). */
    @Override
    public ConfAppProtos.DLPCheckResult dlpCheckAndReport(String text, String target) {
        ZMLog.i("DefaultConfInst", "moderation check of a message to %s", target);
        String lower = text.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, Integer> keyword : dlpKeywords.entrySet()) {
            if (lower.contains(keyword.getKey())) {
                return new ConfAppProtos.DLPCheckResult(keyword.getValue());
            }
        }
        return new ConfAppProtos.DLPCheckResult(1);
    }

    // ---- what the host and the participants do ----

    public void setAttendeeChatPrivilege(int privilege) {
        attendeeChatPrivilege = privilege;
        UiCommandRegistry.sendCommand(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfStatusEvent(STATUS_ATTENDEE_CHAT_PRIVILEGE, privilege));
    }

    public void setAttendeeDefaultChatTo(int chatTo) {
        attendeeDefaultChatTo = chatTo;
        UiCommandRegistry.sendCommand(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfStatusEvent(STATUS_ATTENDEE_CHAT_PRIVILEGE, chatTo));
    }

    /** The host turns private chat off or on; the screens learn it with the next change of the user's status. */
    public void setPrivateChatOFF(boolean off) {
        privateChatOff = off;
    }

    /** The moderation (the data-loss-prevention check of the user's messages) goes on or off. */
    public void setMyDlpEnabled(boolean enabled) {
        myDlpEnabled = enabled;
        UiCommandRegistry.sendCommand(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfStatusEvent(STATUS_MODERATION, enabled ? 1 : 0));
    }

    /** The participant leaves the meeting. */
    public void userLeaves(long nodeId) {
        if (users.leave(nodeId)) {
            UiCommandRegistry.sendUserEvents(USER_EVENT_LEAVE, Collections.singletonList(new UserEventItem(nodeId)));
        }
    }
}
