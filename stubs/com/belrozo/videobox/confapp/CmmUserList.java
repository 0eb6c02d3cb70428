// Stands in for the meeting engine's list of participants: those in the meeting, in the order they
// joined, and those who left.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

public class CmmUserList {
    private final List<CmmUser> users = new ArrayList<>();
    private final List<CmmUser> leftUsers = new ArrayList<>();
    private final String myUserId;

    public CmmUserList(List<CmmUser> users, String myUserId) {
        this.users.addAll(users);
        this.myUserId = myUserId;
    }

    public int getUserCount() {
        return users.size();
    }

    public CmmUser getUserAt(int index) {
        return index >= 0 && index < users.size() ? users.get(index) : null;
    }

    public CmmUser getUserByUserId(String confUserId) {
        return find(users, confUserId, 0, null, null);
    }

    public CmmUser getUserByGuid(String guid) {
        return find(users, null, 0, guid, null);
    }

    public CmmUser getUserById(long nodeId) {
        return find(users, null, nodeId, null, null);
    }

    /** A participant in the meeting or one who left, by the jid of their chat messages. */
    public CmmUser getUserByJid(String jid) {
        CmmUser user = find(users, null, 0, null, jid);
        return user != null ? user : find(leftUsers, null, 0, null, jid);
    }

    public List<CmmUser> getLeftUsers() {
        return new ArrayList<>(leftUsers);
    }

    public CmmUser getLeftUserById(long nodeId) {
        return find(leftUsers, null, nodeId, null, null);
    }

    public CmmUser getMyself() {
        return find(users, myUserId, 0, null, null);
    }

    /** The participant leaves the meeting; false when no one present has the node id. */
    public boolean leave(long nodeId) {
        CmmUser user = getUserById(nodeId);
        return user != null && users.remove(user) && leftUsers.add(user);
    }

    private static CmmUser find(List<CmmUser> list, String confUserId, long nodeId, String guid, String jid) {
        for (CmmUser user : list) {
            if ((confUserId != null && confUserId.equals(user.confUserId)) || (nodeId != 0 && nodeId == user.nodeId)
                    || (guid != null && guid.equals(user.guid)) || (jid != null && jid.equals(user.jid))) {
                return user;
            }
        }
        return null;
    }
}
