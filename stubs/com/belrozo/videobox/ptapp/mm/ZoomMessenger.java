// Stands in for the native messaging engine's messenger: it holds the signed-in user, the contacts, the
// groups and the chat sessions in memory. It starts from the data file res/raw/zm_engine_data.json and
// keeps what is added to it for the life of the process; each added message is told to
// ZoomMessengerUIListenerMgr. The data file also holds the admin's options, the data-loss-prevention
// (DLP) policies with their keywords, and the GIFs that a search can find.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;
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
    private final ReminderMgr reminderMgr = new ReminderMgr();
    private final ZoomBuddy myself;
    private final JSONObject options;
    private List<String> hotGiphyIds;
    private IMProtos.RobotCommand lastUsedRobotCommand;

    /**
     * data holds "myself" and "buddies" ({jid, name, robot, zoomRoom, external}), "groups" ({id, name,
     * members, channel, fileStorageType}), "mentionGroups" ({jid, members}), "sessions" ({id: a group id
     * or a buddy jid, readTime, starred, e2e, messages: [{from, text, time}]}), "options"
     * ({fileAndTextMsgOption, mentionGroups, chatDisabled}), "dlpPolicies" ({id, name, actionType,
     * keywords}), "fileIntegrations" (types) and "giphy" ({id, tags}); times are milliseconds.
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
            groups.put(group.getString("id"), new ZoomGroup(group.getString("name"), members, myself,
                    group.optBoolean("channel")));
            groupStorageTypes.put(group.getString("id"), group.optInt("fileStorageType"));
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
            JSONArray messages = item.getJSONArray("messages");
            for (int j = 0; j < messages.length(); j++) {
                JSONObject message = messages.getJSONObject(j);
                addMessage(id, message.getString("from"), message.getString("text"), message.getLong("time"));
            }
        }
    }

    private ZoomBuddy readBuddy(JSONObject item) throws JSONException {
        ZoomBuddy buddy = new ZoomBuddy(item.getString("jid"), item.getString("name"), item.optBoolean("robot"),
                item.optBoolean("zoomRoom"), item.optBoolean("external"));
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

    public ZoomChatSession getSessionById(String sessionId) {
        return sessions.get(sessionId);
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
        if (!sessions.containsKey(param.getSessionID())) {
            return null;
        }
        String body = param.getBody() != null || param.getFile() == null ? param.getBody() : new File(param.getFile()).getName();
        ZoomMessage message = new ZoomMessage(UUID.randomUUID().toString(), myself.getJid(), body, System.currentTimeMillis());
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
        sessions.get(sessionId).addMessage(message);
        ZoomMessengerUIListenerMgr.getInstance().notifyNewMessage(sessionId, message.getMessageID());
        return message.getMessageID();
    }
}
