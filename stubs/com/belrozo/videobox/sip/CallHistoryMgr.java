// Stands in for the phone (SIP) engine's call history, by the id of the call's chat message: the engine
// doesn't run here, so the history is empty.
package com.belrozo.videobox.sip;

public class CallHistoryMgr {

    public CallHistory getCallHistoryById(String id) {
        return null;
    }
}
