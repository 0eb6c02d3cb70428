// Stands in for the native messaging engine's group (channel) record.
package com.belrozo.videobox.ptapp.mm;

import android.content.Context;

public class ZoomGroup {
    private final String name;

    ZoomGroup(String name) {
        this.name = name;
    }

    public String getGroupDisplayName(Context context) {
        return name;
    }
}
