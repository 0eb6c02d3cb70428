// Stands in for the native messaging engine's contact cache: a contact's meta info by jid.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;

import us.zoom.proguard.ZoomMessengerHelper;

public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /** Null for a jid the engine doesn't know. */
    public ZmBuddyMetaInfo getBuddyByJid(String jid) {
        return ZmBuddyMetaInfo.fromZoomBuddy(ZoomMessengerHelper.getZoomMessenger().getBuddyWithJID(jid));
    }
}
