/*
 * A plain holder of public fields with no checks; the file viewer service of ModuleServiceManager
 * shows the chat lines in a dialog, joined by line breaks.
 */
package us.zoom.proguard;

import java.util.List;

/**
 * A meeting card in a chat: the meeting that was held, its time (milliseconds) and people, and whether it
 * left a recording (at link) and a chat (the lines of chat).
 */
public class MeetCardSummaryInfo {
    public String title;
    public String link;
    public String groupId;
    public String buddyJid;
    public String sessionName;
    public long startTime;
    public long endTime;
    /** 0 when unknown: then the members listed are all. */
    public int memberCount;
    public boolean hasRecording;
    public boolean hasChat;
    public List<MeetCardMember> members;
    public List<String> chat;
}
