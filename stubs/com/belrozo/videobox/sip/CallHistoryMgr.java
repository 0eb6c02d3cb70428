// Stands in for the phone (SIP) engine's call history, by the id of the call's chat message.
package com.belrozo.videobox.sip;

import java.util.HashMap;
import java.util.Map;

public class CallHistoryMgr {
    private final Map<String, CallHistory> calls = new HashMap<>();

    public CallHistory getCallHistoryById(String id) {
        return calls.get(id);
    }
}
