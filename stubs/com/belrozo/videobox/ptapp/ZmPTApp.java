// Stands in for the native app core's entry point; it hands out the phone (SIP) part, whose call history
// is empty.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.sip.CallHistoryMgr;

public class ZmPTApp {
    private static final ZmPTApp instance = new ZmPTApp();
    private final SipApp sipApp = new SipApp();

    public static ZmPTApp getInstance() {
        return instance;
    }

    public SipApp getSipApp() {
        return sipApp;
    }

    public static class SipApp {
        private final CallHistoryMgr callHistoryMgr = new CallHistoryMgr();

        public CallHistoryMgr getCallHistoryMgr() {
            return callHistoryMgr;
        }
    }
}
