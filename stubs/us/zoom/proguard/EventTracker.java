// Stands in for the meeting engine's analytics service, which only logs here.
package us.zoom.proguard;

import us.zoom.core.helper.ZMLog;

public class EventTracker {
    public static void track(int eventSource, int eventLocation, int eventName) {
        ZMLog.i("EventTracker", "event %d at %d/%d", eventName, eventSource, eventLocation);
    }
}
