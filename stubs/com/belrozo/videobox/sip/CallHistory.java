// Stands in for the phone (SIP) engine's record of one call.
package com.belrozo.videobox.sip;

public class CallHistory {
    private final String number;

    public CallHistory(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
