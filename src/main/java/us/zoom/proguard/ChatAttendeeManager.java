/*
 * One shared instance pairs the saved attendee with the meeting object that was current at save
 * time, and reads compare that object by reference. setCurrentAttendee and getCurrentAttendee are
 * other names for saveChatAttendee and getSavedChatAttendee.
 */
package us.zoom.proguard;

import com.belrozo.videobox.view.ConfChatAttendeeItem;

/**
 * Remembers whom the user last sent to in the meeting in progress, so that its chat opens with the same
 * receiver; another meeting starts with none.
 */
public class ChatAttendeeManager {
    private static final ChatAttendeeManager instance = new ChatAttendeeManager();
    private Object meeting;
    private ConfChatAttendeeItem attendee;

    public static ChatAttendeeManager getInstance() {
        return instance;
    }

    public void saveChatAttendee(ConfChatAttendeeItem item) {
        meeting = ConfContextHelper.getInstance().getMeeting();
        attendee = item;
    }

    public ConfChatAttendeeItem getSavedChatAttendee() {
        // Saving during meeting A and reading during meeting B gives null; if getMeeting is null
        // at both times, the attendee is still returned.
        return meeting == ConfContextHelper.getInstance().getMeeting() ? attendee : null;
    }

    public void setCurrentAttendee(ConfChatAttendeeItem item) {
        saveChatAttendee(item);
    }

    public ConfChatAttendeeItem getCurrentAttendee() {
        return getSavedChatAttendee();
    }
}
