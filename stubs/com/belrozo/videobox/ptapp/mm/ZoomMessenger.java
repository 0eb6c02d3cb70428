// Stands in for the native messaging engine's messenger: it holds the signed-in user, the contacts, the
// groups and the chat sessions in memory. It starts from the data file res/raw/zm_engine_data.json and
// keeps what is added to it for the life of the process; each added message is told to
// ZoomMessengerUIListenerMgr. The data file also holds the admin's options, the data-loss-prevention
// (DLP) policies with their keywords, the GIFs that a search can find, the groups' classification
// levels and meetings, and the contacts' presence. Reactions and followed threads live in its
// ThreadDataProvider, bookmarks and mutes here. The chat of the meeting in progress (ConfContextHelper) is
// a session of its own, apart from the team chats, whose messages carry their receivers in the meeting.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.conference.jni.confinst.DefaultConfInst;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.MeetCardMember;
import us.zoom.proguard.MeetCardSummaryInfo;
import us.zoom.proguard.PersistentMeetingInfo;

public class ZoomMessenger {
    private static final long FONT_STYLE_VERSION = 1;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, Integer> groupStorageTypes = new HashMap<>();
    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final Set<String> starredSessions = new HashSet<>();
    private final Map<String, List<String>> mentionGroups = new HashMap<>();
    private final Map<IMProtos.DlpPolicy, List<String>> dlpPolicies = new LinkedHashMap<>();
    private final List<IMProtos.DlpPolicyEvent> dlpEvents = new ArrayList<>();
    private final List<Map<String, String>> robotHttpMessages = new ArrayList<>();
    private final Map<String, List<String>> giphyTags = new LinkedHashMap<>();
    private final List<IMProtos.FileIntegrationData> fileIntegrations = new ArrayList<>();
    private final EmbeddedFileIntegrationMgr embeddedFileIntegrationMgr = new EmbeddedFileIntegrationMgr();
    private final Map<String, IMProtos.ChatClassificationInfo> classifications = new HashMap<>();
    private final Set<String> blockedJids = new HashSet<>();
    private final Set<String> starredMessages = new HashSet<>();
    private final ThreadDataProvider threadDataProvider = new ThreadDataProvider(this);
    private final NotificationSettingMgr notificationSettingMgr = new NotificationSettingMgr();
    private final ReminderMgr reminderMgr = new ReminderMgr();
    private final ZoomBuddy myself;
    private final JSONObject options;
    private List<String> hotGiphyIds;
    private IMProtos.RobotCommand lastUsedRobotCommand;
    /** The chat of the meeting in progress, which is not one of the team chats. */
    private ZoomChatSession meetingChat;
    private String meetingPmcChannelId;

    /**
     * data holds "myself" and "buddies" ({jid, name, robot, zoomRoom, external, presence, presenceStatus,
     * phone, accountStatus, blocked, commandPrefix}), "groups" ({id, name, members, channel, fileStorageType,
     * classification, broadcast, admins, meeting: {start, end (seconds), instant, enabled, ended}}),
     * "classifications" ({id, name, color}), "mentionGroups" ({jid, members}), "sessions" ({id: a group id
     * or a buddy jid, readTime, starred, e2e, muted, pinned: a message id, messages: [{id, from, text, time,
     * type, thread: its root's id, state, file, card: {title, start, end, members, memberCount, recording,
     * chat}, actionLabel, actionLink}]}), "options" ({fileAndTextMsgOption, mentionGroups, chatDisabled,
     * msgCopyOption, e2eOption, e2eEditMessage, imChatOption, chatSearchDisabled, fileDownloadRestricted,
     * channelAdminDelete, codeSnippetDisabled, urls: {type: url}}), "dlpPolicies" ({id, name,
     * actionType, keywords}), "fileIntegrations" (types) and "giphy" ({id, tags}); times are milliseconds.
     */
    public ZoomMessenger(JSONObject data) throws JSONException {
        myself = readBuddy(data.getJSONObject("myself"));
        options = data.optJSONObject("options") != null ? data.getJSONObject("options") : new JSONObject();
        JSONArray list = data.getJSONArray("buddies");
        for (int i = 0; i < list.length(); i++) {
            readBuddy(list.getJSONObject(i));
        }
        list = data.getJSONArray("groups");
        for (int i = 0; i < list.length(); i++) {
            JSONObject group = list.getJSONObject(i);
            List<ZoomBuddy> members = new ArrayList<>();
            for (String jid : strings(group.optJSONArray("members"))) {
                members.add(buddies.get(jid));
            }
            ZoomGroup zoomGroup = new ZoomGroup(group.getString("name"), members, myself, group.optBoolean("channel"));
            zoomGroup.groupId = group.getString("id");
            zoomGroup.classificationId = group.optString("classification", null);
            zoomGroup.broadcast = group.optBoolean("broadcast");
            zoomGroup.adminJids.addAll(strings(group.optJSONArray("admins")));
            JSONObject meeting = group.optJSONObject("meeting");
            if (meeting != null) {
                zoomGroup.meetingInfo = new PersistentMeetingInfo(meeting.getLong("start"), meeting.getLong("end"),
                        meeting.optBoolean("instant"), meeting.optBoolean("enabled", true), meeting.optBoolean("ended"));
            }
            groups.put(zoomGroup.groupId, zoomGroup);
            groupStorageTypes.put(group.getString("id"), group.optInt("fileStorageType"));
        }
        list = data.optJSONArray("classifications");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject level = list.getJSONObject(i);
            classifications.put(level.getString("id"), new IMProtos.ChatClassificationInfo(level.getString("name"), level.getString("color")));
        }
        list = data.optJSONArray("mentionGroups");
        for (int i = 0; list != null && i < list.length(); i++) {
            mentionGroups.put(list.getJSONObject(i).getString("jid"), strings(list.getJSONObject(i).getJSONArray("members")));
        }
        list = data.optJSONArray("dlpPolicies");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject policy = list.getJSONObject(i);
            dlpPolicies.put(new IMProtos.DlpPolicy(policy.getString("id"), policy.getString("name"), policy.getInt("actionType")),
                    strings(policy.getJSONArray("keywords")));
        }
        list = data.optJSONArray("giphy");
        for (int i = 0; list != null && i < list.length(); i++) {
            giphyTags.put(list.getJSONObject(i).getString("id"), strings(list.getJSONObject(i).getJSONArray("tags")));
        }
        list = data.optJSONArray("fileIntegrations");
        for (int i = 0; list != null && i < list.length(); i++) {
            fileIntegrations.add(new IMProtos.FileIntegrationData(list.getInt(i)));
        }
        list = data.getJSONArray("sessions");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String id = item.getString("id");
            boolean isGroup = groups.containsKey(id);
            sessions.put(id, new ZoomChatSession(id, isGroup, isGroup ? null : buddies.get(id), myself.getJid(),
                    item.optLong("readTime"), item.optBoolean("e2e")));
            if (item.optBoolean("starred")) {
                starredSessions.add(id);
            }
            notificationSettingMgr.setMuted(id, item.optBoolean("muted"));
            JSONArray messages = item.getJSONArray("messages");
            for (int j = 0; j < messages.length(); j++) {
                readMessage(id, messages.getJSONObject(j));
            }
            if (item.has("pinned")) {
                sessions.get(id).pinMessage(item.getString("pinned"), myself.getJid());
            }
        }
    }

    private void readMessage(String sessionId, JSONObject item) throws JSONException {
        ZoomMessage message = new ZoomMessage(item.optString("id", UUID.randomUUID().toString()), item.getString("from"),
                item.getString("text"), item.getLong("time"));
        message.messageType = item.optInt("type");
        message.threadId = item.optString("thread", null);
        message.messageState = item.optInt("state");
        message.filePath = item.optString("file", null);
        message.actionLabel = item.optString("actionLabel", null);
        message.actionLink = item.optString("actionLink", null);
        JSONObject card = item.optJSONObject("card");
        if (card != null) {
            MeetCardSummaryInfo info = new MeetCardSummaryInfo();
            info.title = card.optString("title");
            info.startTime = card.getLong("start");
            info.endTime = card.getLong("end");
            info.memberCount = card.optInt("memberCount");
            info.link = card.optString("recording", null);
            info.hasRecording = info.link != null;
            info.hasChat = card.has("chat");
            info.chat = strings(card.optJSONArray("chat"));
            info.members = new ArrayList<>();
            for (String jid : strings(card.optJSONArray("members"))) {
                info.members.add(new MeetCardMember(jid, buddies.get(jid).getScreenName(), null));
            }
            if (groups.containsKey(sessionId)) {
                info.groupId = sessionId;
            } else {
                info.buddyJid = sessionId;
            }
            message.meetCard = info;
        }
        sessions.get(sessionId).addMessage(message);
    }

    private ZoomBuddy readBuddy(JSONObject item) throws JSONException {
        ZoomBuddy buddy = new ZoomBuddy(item.getString("jid"), item.getString("name"), item.optBoolean("robot"),
                item.optBoolean("zoomRoom"), item.optBoolean("external"));
        buddy.presence = item.optInt("presence");
        buddy.presenceStatus = item.optInt("presenceStatus");
        buddy.phoneNumber = item.optString("phone", null);
        buddy.accountStatus = item.optInt("accountStatus");
        buddy.robotCmdPrefix = item.optString("commandPrefix", null);
        if (item.optBoolean("blocked")) {
            blockedJids.add(buddy.getJid());
        }
        buddies.put(buddy.getJid(), buddy);
        return buddy;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return buddies.get(jid);
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    /** 0 the app's own storage; other values name a third-party storage (2 the group owner's). */
    public int groupFileStorageType(String groupId) {
        Integer type = groupStorageTypes.get(groupId);
        return type == null ? 0 : type;
    }

    /** A known contact's one-to-one chat is made, and kept, when it is first asked for. */
    public ZoomChatSession getSessionById(String sessionId) {
        if (buddies.containsKey(sessionId)) {
            sessions.putIfAbsent(sessionId, new ZoomChatSession(sessionId, false, buddies.get(sessionId), myself.getJid(), 0, false));
        }
        return sessionId != null && meetingChat != null && sessionId.equals(meetingChat.getSessionId()) ? meetingChat : sessions.get(sessionId);
    }

    public List<ZoomChatSession> getSessions() {
        return new ArrayList<>(sessions.values());
    }

    public boolean isStarSession(String sessionId) {
        return starredSessions.contains(sessionId);
    }

    public boolean isChatDisabled() {
        return options.optBoolean("chatDisabled");
    }

    /** 1 when text and attachments may go out as one message. */
    public int getFileAndTextMsgOption() {
        return options.optInt("fileAndTextMsgOption", 1);
    }

    public boolean isEnableMentionGroups() {
        return options.optBoolean("mentionGroups");
    }

    public MentionGroupMgr getMentionGroupMgr() {
        return new MentionGroupMgr(mentionGroups);
    }

    public long getFontStyleVersion() {
        return FONT_STYLE_VERSION;
    }

    public EmbeddedFileIntegrationMgr getEmbeddedFileIntegrationMgr() {
        return embeddedFileIntegrationMgr;
    }

    public ReminderMgr getReminderMgr() {
        return reminderMgr;
    }

    public IMProtos.FileIntegrations getListForFileIntegrationShare() {
        return new IMProtos.FileIntegrations(fileIntegrations);
    }

    public void setLastUsedRobotCommand(IMProtos.RobotCommand command) {
        lastUsedRobotCommand = command;
    }

    /** Hands a robot card action's HTTP message to the robot's server, which here keeps it. */
    public void sendRobotHttpMessage(Map<String, String> params) {
        robotHttpMessages.add(new HashMap<>(params));
    }

    /** The popular GIFs once getHotGiphyInfo has fetched them, else null. */
    public List<String> checkIfNeedUpdateHotGiphyInfo() {
        return hotGiphyIds;
    }

    /** Fetches the first count GIFs as the popular ones and tells the listeners. */
    public void getHotGiphyInfo(String sessionId, int count) {
        hotGiphyIds = new ArrayList<>(giphyTags.keySet()).subList(0, Math.min(count, giphyTags.size()));
        ZoomMessengerUIListenerMgr.getInstance().notifyGiphyInfoUpdate(sessionId, "", hotGiphyIds);
    }

    /** Searches the GIFs whose tags hold every word of query and tells the listeners what it found. */
    public String getGiphyInfoByStr(String query, String sessionId, int type) {
        List<String> found = new ArrayList<>();
        for (Map.Entry<String, List<String>> giphy : giphyTags.entrySet()) {
            if (giphy.getValue().containsAll(Arrays.asList(query.toLowerCase(Locale.ROOT).split("\\s+")))) {
                found.add(giphy.getKey());
            }
        }
        ZoomMessengerUIListenerMgr.getInstance().notifyGiphyInfoUpdate(sessionId, query, found);
        return query;
    }

    /** The first policy one of whose keywords the text holds, whatever the case; result false when none. */
    public IMProtos.DlpPolicyCheckResult checkDlpPolicy(String content) {
        String text = content.toLowerCase(Locale.ROOT);
        for (Map.Entry<IMProtos.DlpPolicy, List<String>> policy : dlpPolicies.entrySet()) {
            for (String keyword : policy.getValue()) {
                if (text.contains(keyword.toLowerCase(Locale.ROOT))) {
                    return new IMProtos.DlpPolicyCheckResult(true, policy.getKey(), content, keyword);
                }
            }
        }
        return new IMProtos.DlpPolicyCheckResult(false, null, content, null);
    }

    /** Keeps the event in the admin's DLP log. */
    public void reportDlpEvent(IMProtos.DlpPolicyEvent event) {
        dlpEvents.add(event);
    }

    /**
     * Sends as the signed-in user: the message is stored in its session with its type, text (a file's
     * name where it has none), file, styles, mentions and thread, and its new id is returned; null when
     * the session is unknown.
     */
    public String sendMessage(SendMessageParamBean param, boolean notify) {
        if (getSessionById(param.getSessionID()) == null) {
            return null;
        }
        String body = param.getBody() != null || param.getFile() == null ? param.getBody() : new File(param.getFile()).getName();
        ZoomMessage message = new ZoomMessage(UUID.randomUUID().toString(), myself.getJid(), body, System.currentTimeMillis());
        message.meetChat = param.isUseeMeetChat();
        message.chatMsgType = param.getChatMsgType();
        message.receiverJid = param.getDirectMsgRecvJid();
        message.messageType = param.getMsgType();
        message.filePath = param.getFile();
        message.fontStyle = param.getFontStyle();
        message.atInfoList = param.getAtInfoList();
        message.threadId = param.getCommentInfo() == null ? null : param.getCommentInfo().getThrId();
        message.appPreviewCardCount = param.getChatAppMsgPreviews() == null ? 0 : param.getChatAppMsgPreviews().size();
        return store(param.getSessionID(), message);
    }

    /**
     * Stores a message in an existing session under a new id, tells the listeners and returns the id.
     * Sent and received messages alike come in here.
     */
    public String addMessage(String sessionId, String senderJid, CharSequence body, long serverTime) {
        return store(sessionId, new ZoomMessage(UUID.randomUUID().toString(), senderJid, body, serverTime));
    }

    private String store(String sessionId, ZoomMessage message) {
        getSessionById(sessionId).addMessage(message);
        ZoomMessengerUIListenerMgr.getInstance().notifyNewMessage(sessionId, message.getMessageID());
        return message.getMessageID();
    }

    public ZoomChatSession findSessionById(String sessionId) {
        return getSessionById(sessionId);
    }

    public void deleteSession(String sessionId) {
        sessions.remove(sessionId);
    }

    public ThreadDataProvider getThreadDataProvider() {
        return threadDataProvider;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    /** The engine runs in this process, so its connection is always good. */
    public boolean isConnectionGood() {
        return true;
    }

    /** The user is signed in on this device alone, so no other device's session conflicts with it. */
    public boolean isStreamConflict() {
        return false;
    }

    public boolean isChatSearchEnabled() {
        return !options.optBoolean("chatSearchDisabled");
    }

    /** The admin keeps files from being saved or shared out of the app. */
    public boolean isFileDownloadRestricted() {
        return options.optBoolean("fileDownloadRestricted");
    }

    /** 1 when messages may be copied. */
    public int msgCopyGetOption() {
        return options.optInt("msgCopyOption", 1);
    }

    /** 2 when the user's chats are end-to-end encrypted. */
    public int e2eGetMyOption() {
        return options.optInt("e2eOption");
    }

    public boolean e2eGetCanEditMessage() {
        return options.optBoolean("e2eEditMessage", true);
    }

    /** 2 hides searching in chats. */
    public int imChatGetOption() {
        return options.optInt("imChatOption");
    }

    public boolean IsEnableChannelAdminDeleteMsg() {
        return options.optBoolean("channelAdminDelete");
    }

    public boolean isCodeSnippetDisabled() {
        return options.optBoolean("codeSnippetDisabled");
    }

    /** The web page of a kind (52: the help on a channel's meeting chat); null when the data file names none. */
    public String getUrlByType(int type) {
        JSONObject urls = options.optJSONObject("urls");
        return urls == null ? null : urls.optString(String.valueOf(type), null);
    }

    /** No chat apps are installed in this engine, so messages offer no app shortcuts. */
    public ZMsgProtos.ChatAppsMessageShortcuts getChatAppMessageShortcuts() {
        return null;
    }

    /** The message an app shortcut acts on; only shortcuts read it. */
    public void setChatAppContext(String sessionId, String messageId, String threadId) {
    }

    public boolean blockUserIsBlocked(String jid) {
        return blockedJids.contains(jid);
    }

    public IMProtos.ChatClassificationInfo getClassificationLevel(String classificationId) {
        return classificationId == null ? null : classifications.get(classificationId);
    }

    /** The engine holds every contact's presence, whatever the size of the directory. */
    public boolean isAnyBuddyGroupLarge() {
        return false;
    }

    /** Presence need not be subscribed: see isAnyBuddyGroupLarge. */
    public void subBuddyTempPresence(List<String> jids) {
    }

    /** Messages here are stored readable, so there is nothing to decode. */
    public void e2eTryDecodeMessage(String sessionId, String messageId) {
    }

    /** The ids of the session's messages whose sending failed. */
    public List<String> getSendFailedMessages(String sessionId) {
        List<String> failed = new ArrayList<>();
        ZoomChatSession session = getSessionById(sessionId);
        for (ZoomMessage message : session == null ? new ArrayList<ZoomMessage>() : session.getMessages()) {
            if (message.getMessageState() == 4) {
                failed.add(message.getMessageID());
            }
        }
        return failed;
    }

    /** Unread messages of all chats that are not muted. */
    public int getTotalUnreadMessageCountBySetting() {
        int count = 0;
        for (ZoomChatSession session : sessions.values()) {
            count += notificationSettingMgr.isMutedSession(session.getSessionId()) ? 0 : session.getUnreadMessageCount();
        }
        return count;
    }

    /** Contact requests don't reach this engine. */
    public int getUnreadRequestCount() {
        return 0;
    }

    public int getTotalMarkedUnreadMsgCount() {
        int count = 0;
        for (ZoomChatSession session : sessions.values()) {
            count += session.getMarkedUnreadCount();
        }
        return count;
    }

    /** Adds a system line (type 63) to a group's chat, which starts with it where it had none; timeSeconds is in seconds. */
    public String insertSystemMessage(String sessionId, String senderJid, String text, long timeSeconds, boolean notify,
            int type, Object extra) {
        ZoomMessage message = new ZoomMessage(UUID.randomUUID().toString(), senderJid, text, timeSeconds * 1000);
        message.messageType = type;
        ZoomGroup group = groups.get(sessionId);
        if (group != null) {
            group.meetingChatLineInserted = true;
            sessions.putIfAbsent(sessionId, new ZoomChatSession(sessionId, true, null, myself.getJid(), 0, false));
        }
        return store(sessionId, message);
    }

    public boolean isStarMessage(String sessionId, String messageId) {
        return starredMessages.contains(sessionId + "/" + messageId);
    }

    /** Bookmarks the message (star) or removes its bookmark. */
    public void starMessage(String sessionId, String messageId, boolean star) {
        if (star ? starredMessages.add(sessionId + "/" + messageId) : starredMessages.remove(sessionId + "/" + messageId)) {
            getSessionById(sessionId).changed(messageId);
        }
    }

    // ---- the chat of the meeting in progress ----

    /**
     * The meeting's chat becomes the engine's meeting chat: a session (a group of the meeting's participants,
     * apart from the team chats) with what was said in it before the user joined.
     */
    public void startMeetingChat(DefaultConfInst meeting) throws JSONException {
        meetingPmcChannelId = meeting.getPmcChannelId();
        meetingChat = new ZoomChatSession(meeting.getChatSessionId(), true, null, myself.getJid(), 0, meeting.isE2EEncMeeting());
        CmmUserList users = meeting.getUserList();
        JSONArray earlier = meeting.getEarlierMessages();
        for (int i = 0; i < earlier.length(); i++) {
            JSONObject item = earlier.getJSONObject(i);
            CmmUser sender = users.getUserByUserId(item.getString("from"));
            CmmUser receiver = item.has("to") ? users.getUserByUserId(item.getString("to")) : null;
            ZoomMessage message = new ZoomMessage(UUID.randomUUID().toString(), sender.getJid(), item.getString("text"),
                    item.getLong("time"));
            message.meetChat = true;
            message.senderName = sender.getScreenName();
            message.chatMsgType = receiver == null ? 0 : 3;
            message.receiverJid = receiver == null ? null : receiver.getJid();
            meetingChat.addMessage(message);
        }
    }

    /** The session of the meeting's chat (sic). */
    public String getSeesionID() {
        return meetingChat == null ? null : meetingChat.getSessionId();
    }

    /** The meeting user id of the participant whose chat messages carry the jid; null for none. */
    public String getZoomMeetUserId(String jid) {
        CmmUser user = jid == null ? null : ConfContextHelper.getInstance().getUserList().getUserByJid(jid);
        return user == null ? null : user.getConfUserID();
    }

    /** The jid of the meeting participant's chat messages; null for none. */
    public String getZoomMeetUserJid(String confUserId) {
        CmmUser user = ConfContextHelper.getInstance().getUserList().getUserByUserId(confUserId);
        return user == null ? null : user.getJid();
    }

    /** The team chat channel that the meeting's chat continues in (persistent meeting chat); null for none. */
    public String getZoomMeetPMCChannelID() {
        return meetingPmcChannelId;
    }

    /** Answers, once the caller's work is done, through ZoomMessengerUIListenerMgr: is the user a member of the channel. */
    public void isPmcUserRelevantTeamChat(ZMsgProtos.PMCCheckInTeamChatReqParam param) {
        ZoomGroup group = param.getGroupId() == null ? null : groups.get(param.getGroupId());
        ZMsgProtos.PMCCheckInTeamChatRespResult result = new ZMsgProtos.PMCCheckInTeamChatRespResult(param.getGroupId(),
                group != null && group.amIInGroup());
        new Handler(Looper.getMainLooper()).post(() -> ZoomMessengerUIListenerMgr.getInstance().notifyCheckInTeamChatResult(result));
    }
}
