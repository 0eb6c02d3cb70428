// Stands in for the native messaging engine's contact record.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private final String screenName;

    ZoomBuddy(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }
}
