// Stands in for the meeting engine's status of the meeting in progress: the chat rights the host set
// (DefaultConfInst holds them).
package com.belrozo.videobox.conference.jni.confinst;

public interface IDefaultConfStatus {
    /**
     * Whom attendees may chat with: 1 everyone, 2 the hosts and panelists, 3 the host and co-hosts, 4 no
     * one, 5 everyone in public and the host and co-hosts in private.
     */
    int getAttendeeChatPriviledge();

    /** Whom a webinar's panelists chat with: 1 the hosts and panelists, 2 everyone. */
    int getPanelistChatPrivilege();
}
