// Stands in for the phone (SIP) engine's hub of call callbacks: it holds the listeners that the screens
// add; this app runs no phone engine, so no call event reaches them.
package com.belrozo.videobox.sip.server;

import java.util.ArrayList;
import java.util.List;

public class SIPCallEventListenerUI {
    private static final SIPCallEventListenerUI instance = new SIPCallEventListenerUI();
    private final List<ISIPCallEventListener> listeners = new ArrayList<>();

    public static SIPCallEventListenerUI getInstance() {
        return instance;
    }

    public void addListener(ISIPCallEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ISIPCallEventListener listener) {
        listeners.remove(listener);
    }

    public interface ISIPCallEventListener {
        void OnNewCallGenerate(String callId, int isComingCall);
    }

    public static class SimpleSIPCallEventListener implements ISIPCallEventListener {
        @Override
        public void OnNewCallGenerate(String callId, int isComingCall) {
        }
    }
}
