package us.zoom.proguard;

/**
 * An option of the remind-me sheet: its label, its delay from now in milliseconds (0: the user picks
 * the time), and the analytics event that choosing it reports.
 */
public class RemindMeItem {
    private final String label;
    private final long delay;
    private final int eventId;

    public RemindMeItem(String label, long delay, int eventId) {
        this.label = label;
        this.delay = delay;
        this.eventId = eventId;
    }

    public String getLabel() {
        return label;
    }

    public long getDelay() {
        return delay;
    }

    public int getEventId() {
        return eventId;
    }
}
