// Stands in for the phone engine's hub of UI callbacks: SimpleSIPCallEventListener is the listener that
// screens extend, hearing only the events they override.
package com.belrozo.videobox.sip.server;

import com.belrozo.videobox.ptapp.PhoneProtos;

import java.util.List;

public class SIPCallEventListenerUI {

    public static class SimpleSIPCallEventListener {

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
