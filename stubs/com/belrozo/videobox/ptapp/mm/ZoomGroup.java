// Stands in for the native messaging engine's group (channel) record.
package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.PersistentMeetingInfo;

public class ZoomGroup {
    private final String name;
    private final List<ZoomBuddy> members;
    private final ZoomBuddy myself;
    private final boolean room;
    String groupId;
    String classificationId;
    /** Only announcements: the owner and admins post, the others read. */
    boolean broadcast;
    final List<String> adminJids = new ArrayList<>();
    /** The channel's recurring meeting, whose chat is this channel's chat; null for none. */
    PersistentMeetingInfo meetingInfo;
    boolean meetingChatLineInserted;

    ZoomGroup(String name, List<ZoomBuddy> members, ZoomBuddy myself, boolean room) {
        this.name = name;
        this.members = members;
        this.myself = myself;
        this.room = room;
    }

    public String getGroupDisplayName(Context context) {
        return name;
    }

    public String getGroupName() {
        return name;
    }

    /** A channel rather than a group chat. */
    public boolean isRoom() {
        return room;
    }

    public boolean amIInGroup() {
        return members.contains(myself);
    }

    public List<ZoomBuddy> getMembers() {
        return new ArrayList<>(members);
    }

    /**
     * The group's topic as shown: its name, or for a group without one the names of up to maxCount
     * members, the signed-in user left out when excludeMyself is set.
     */
    public String getChatTopicDisplayNameListHelper(boolean excludeMyself, int maxCount) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        List<String> names = new ArrayList<>();
        for (ZoomBuddy member : members) {
            if (names.size() < maxCount && !(excludeMyself && member == myself)) {
                names.add(member.getScreenName());
            }
        }
        return TextUtils.join(", ", names);
    }

    public String getGroupID() {
        return groupId;
    }

    public String getGroupClassificationID() {
        return classificationId;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isOwnerOrAdmin(String jid) {
        return adminJids.contains(jid);
    }

    /** The engine holds the meeting's info, so asking it to refresh changes nothing. */
    public PersistentMeetingInfo getPersistentMeetingInfo(boolean refresh) {
        return meetingInfo;
    }

    /** A channel with a meeting shows a line about its meeting chat once. */
    public boolean isNeedInsertPMCGroupChatSysMsg() {
        return meetingInfo != null && !meetingChatLineInserted;
    }
}
