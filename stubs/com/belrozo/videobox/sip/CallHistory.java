// Stands in for the phone (SIP) engine's record of one call; the empty CallHistoryMgr hands out none.
package com.belrozo.videobox.sip;

public class CallHistory {
    private String number;

    public String getNumber() {
        return number;
    }
}
