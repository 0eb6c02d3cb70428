// Stands in for the native messaging engine's record of a channel's recurring meeting; times in seconds.
package us.zoom.proguard;

public class PersistentMeetingInfo {
    private final Long startTime;
    private final Long endTime;
    private final boolean instantMeeting;
    private final boolean meetingEnabled;
    private final boolean meetingEnded;

    public PersistentMeetingInfo(Long startTime, Long endTime, boolean instantMeeting, boolean meetingEnabled, boolean meetingEnded) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.instantMeeting = instantMeeting;
        this.meetingEnabled = meetingEnabled;
        this.meetingEnded = meetingEnded;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean isInstantMeeting() {
        return instantMeeting;
    }

    public boolean isMeetingEnabled() {
        return meetingEnabled;
    }

    public boolean isMeetingEnded() {
        return meetingEnded;
    }
}
