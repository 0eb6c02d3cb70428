// Stands in for the phone engine's SMS manager: it sends text messages (with their pictures) into the
// conversations of IPBXMessageDataAPI and knows the numbers that the PBX restricts. Both come from the
// data file res/raw/zm_pbx_data.json when CmmSIPCallManager starts, and live in memory after that.
package com.belrozo.videobox.sip.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PbxMessageManager {
    private static final PbxMessageManager instance = new PbxMessageManager();
    private final Set<String> restrictedNumbers = new HashSet<>();
    private IPBXMessageDataAPI messageDataAPI = new IPBXMessageDataAPI();

    public static PbxMessageManager getInstance() {
        return instance;
    }

    /**
     * data holds "restrictedNumbers" and "sessions" ({id, from: the own number, to: the other numbers,
     * messages: [{from, text}]}); numbers are written normalized, e.g. +15550100200.
     */
    void load(JSONObject data) throws JSONException {
        restrictedNumbers.clear();
        JSONArray numbers = data.getJSONArray("restrictedNumbers");
        for (int i = 0; i < numbers.length(); i++) {
            restrictedNumbers.add(numbers.getString(i));
        }
        messageDataAPI = new IPBXMessageDataAPI();
        JSONArray sessions = data.getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            messageDataAPI.load(sessions.getJSONObject(i));
        }
    }

    public boolean isNumberRestricted(String number) {
        return restrictedNumbers.contains(number);
    }

    public IPBXMessageDataAPI getMessageDataAPI() {
        return messageDataAPI;
    }

    /**
     * Stores the message as sent from fromNumber to toNumbers in the conversation and returns its id;
     * null when there is no such conversation. newSession: the conversation was made for this message.
     */
    public String sendMessage(String sessionId, String text, List<String> files, String fromNumber, List<String> toNumbers,
            boolean newSession) {
        String id = UUID.randomUUID().toString();
        return messageDataAPI.addMessage(sessionId, id, fromNumber, toNumbers, text, files) ? id : null;
    }
}
