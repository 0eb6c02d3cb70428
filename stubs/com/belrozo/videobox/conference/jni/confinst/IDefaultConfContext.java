// Stands in for the meeting engine's context of the meeting in progress: its kind and the settings its
// host chose (DefaultConfInst holds them).
package com.belrozo.videobox.conference.jni.confinst;

public interface IDefaultConfContext {
    boolean isWebinar();

    /** The webinar shows its chat settings to the panel. */
    boolean isDisplayWebinarChatSettingEnabled();

    String getConfUserAccountId();

    boolean isMyDlpEnabled();

    /** Attendees (and those in the waiting room) may chat at all. */
    boolean isAllowAttendeeOrWaitingRoomerChat();

    boolean isE2EEncMeeting();

    /** Private messages between participants are off. */
    boolean isPrivateChatOFF();

    /** Where an attendee's messages go by default: 1 everyone, 2 the hosts and panelists. */
    int getAttendeeDefaultChatTo();
}
