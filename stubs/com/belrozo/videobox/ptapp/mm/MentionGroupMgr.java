// Stands in for the native messaging engine's mention groups: named groups of people that can be
// mentioned at once, each under its own jid.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MentionGroupMgr {
    private final Map<String, List<String>> groups;

    MentionGroupMgr(Map<String, List<String>> groups) {
        this.groups = groups;
    }

    public boolean isMentionGroup(String jid) {
        return groups.containsKey(jid);
    }

    public List<String> getMentionGroupMembers(String jid) {
        List<String> members = groups.get(jid);
        return members == null ? new ArrayList<String>() : new ArrayList<>(members);
    }
}
