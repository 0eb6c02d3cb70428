// Stands in for the phone (SIP) engine's hub of UI callbacks: it holds the listeners that the screens add
// (the phone engine's call manager keeps its own for the PBX events); SimpleSIPCallEventListener is the
// listener that screens extend, hearing only the events they override. This app places no calls, so no
// call event reaches them.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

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

        /** The admin turned these feature options on or off. */
        public void OnPBXFeatureOptionsChanged(List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits) {
        }

        public void OnPBXUserStatusChange(int status) {
        }

        public void OnRequestDoneForQueryPBXUserInfo(boolean isOK) {
        }

        public void OnRequestDoneForUpdatePBXFeatureOptions(boolean isOK, List<PhoneProtos.CmmPBXFeatureOptionBit> optionBits) {
        }
    }
}
