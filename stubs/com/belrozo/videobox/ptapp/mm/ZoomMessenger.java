// Stands in for the native messaging engine's messenger: it holds the signed-in user, the contacts, the
// groups and the chat sessions in memory. It starts from the data file res/raw/zm_engine_data.json and
// keeps what is added to it for the life of the process; each added message is told to
// ZoomMessengerUIListenerMgr.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZoomMessengerUIListenerMgr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ZoomMessenger {
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    private final Set<String> starredSessions = new HashSet<>();

    /**
     * data holds "myself" and "buddies" ({jid, name}), "groups" ({id, name, members}) and "sessions"
     * ({id: a group id or a buddy jid, readTime, starred, messages: [{from, text, time}]}); times are
     * milliseconds.
     */
    public ZoomMessenger(JSONObject data) throws JSONException {
        ZoomBuddy myself = readBuddy(data.getJSONObject("myself"));
        JSONArray list = data.getJSONArray("buddies");
        for (int i = 0; i < list.length(); i++) {
            readBuddy(list.getJSONObject(i));
        }
        list = data.getJSONArray("groups");
        for (int i = 0; i < list.length(); i++) {
            JSONObject group = list.getJSONObject(i);
            groups.put(group.getString("id"), new ZoomGroup(group.getString("name")));
        }
        list = data.getJSONArray("sessions");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String id = item.getString("id");
            boolean isGroup = groups.containsKey(id);
            sessions.put(id, new ZoomChatSession(id, isGroup, isGroup ? null : buddies.get(id), myself.getJid(),
                    item.optLong("readTime")));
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
        ZoomBuddy buddy = new ZoomBuddy(item.getString("jid"), item.getString("name"));
        buddies.put(buddy.getJid(), buddy);
        return buddy;
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return buddies.get(jid);
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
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

    /**
     * Stores a message in an existing session under a new id, tells the listeners and returns the id.
     * Sent and received messages alike come in here.
     */
    public String addMessage(String sessionId, String senderJid, CharSequence body, long serverTime) {
        ZoomMessage message = new ZoomMessage(UUID.randomUUID().toString(), senderJid, body, serverTime);
        sessions.get(sessionId).addMessage(message);
        ZoomMessengerUIListenerMgr.getInstance().notifyNewMessage(sessionId, message.getMessageID());
        return message.getMessageID();
    }
}
