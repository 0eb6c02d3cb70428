/*
 * Holds a meeting card person's jid, name and avatar path in public fields that the constructor
 * sets.
 */
package us.zoom.proguard;

/**
 * One of a meeting card's people.
 */
public class MeetCardMember {
    public String jid;
    public String name;
    public String avatarPath;

    public MeetCardMember(String jid, String name, String avatarPath) {
        this.jid = jid;
        this.name = name;
        this.avatarPath = avatarPath;
    }
}
