// Stands in for the native messaging engine's hub of callbacks about channels' scheduled meetings; this
// engine schedules none, so it holds the listeners and tells them nothing.
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public class ScheduleChannelMeetingUICallback {
    private static final ScheduleChannelMeetingUICallback instance = new ScheduleChannelMeetingUICallback();
    private final List<IZoomScheduleChannelMeetingUIListener> listeners = new ArrayList<>();

    public static ScheduleChannelMeetingUICallback getInstance() {
        return instance;
    }

    public void addListener(IZoomScheduleChannelMeetingUIListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IZoomScheduleChannelMeetingUIListener listener) {
        listeners.remove(listener);
    }

    public interface IZoomScheduleChannelMeetingUIListener {
        void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent event);
    }

    public static class SimpleScheduleChannelMeetingUIListener implements IZoomScheduleChannelMeetingUIListener {
        @Override
        public void OnMeetingMemberChanged(IMProtos.ChannelMeetingEvent event) {
        }
    }
}
