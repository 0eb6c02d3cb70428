// Stands in for the phone engine's store of SMS conversations: each is made for the own number and the
// numbers it goes to, and holds its messages in the order they came, and the text not sent yet.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IPBXMessageDataAPI {
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> drafts = new HashMap<>();

    private static class Session {
        final String fromNumber;
        final List<String> toNumbers;
        final List<PhoneProtos.PBXMessage> messages = new ArrayList<>();

        Session(String fromNumber, List<String> toNumbers) {
            this.fromNumber = fromNumber;
            this.toNumbers = new ArrayList<>(toNumbers);
        }
    }

    /** A conversation of the data file, with the messages it holds: those from the own number went to the others. */
    void load(JSONObject item) throws JSONException {
        JSONArray to = item.getJSONArray("to");
        List<String> toNumbers = new ArrayList<>();
        for (int i = 0; i < to.length(); i++) {
            toNumbers.add(to.getString(i));
        }
        Session session = new Session(item.getString("from"), toNumbers);
        sessions.put(item.getString("id"), session);
        JSONArray messages = item.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            String from = messages.getJSONObject(i).getString("from");
            session.messages.add(new PhoneProtos.PBXMessage(UUID.randomUUID().toString(), from,
                    from.equals(session.fromNumber) ? session.toNumbers : Collections.singletonList(session.fromNumber),
                    messages.getJSONObject(i).getString("text"), null));
        }
    }

    /** A new conversation from fromNumber to toNumbers; its id. */
    public String createSession(String fromNumber, List<String> toNumbers) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(fromNumber, toNumbers));
        return id;
    }

    public int getMessageCount(String sessionId) {
        Session session = sessions.get(sessionId);
        return session == null ? 0 : session.messages.size();
    }

    public PhoneProtos.PBXMessage getMessageAt(String sessionId, int index) {
        Session session = sessions.get(sessionId);
        return session == null || index < 0 || index >= session.messages.size() ? null : session.messages.get(index);
    }

    boolean addMessage(String sessionId, String id, String fromNumber, List<String> toNumbers, String text, List<String> files) {
        Session session = sessions.get(sessionId);
        if (session == null) {
            return false;
        }
        session.messages.add(new PhoneProtos.PBXMessage(id, fromNumber, toNumbers, text, files));
        return true;
    }

    public String getDraft(String sessionId) {
        return drafts.get(sessionId);
    }

    public void saveDraft(String sessionId, String text) {
        drafts.put(sessionId, text);
    }
}
