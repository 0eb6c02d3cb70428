/*
 * An immutable holder whose getters return exactly the values passed to the constructor, nulls
 * included.
 */
package im.getsocial.sdk.invites;

import im.getsocial.sdk.communities.User;

import java.util.Map;

/** A user at one end of a referral: the event it was made for, when (milliseconds since the epoch), and its data. */
public final class ReferralUser {
    private final User user;
    private final String event;
    private final long eventDate;
    /**
     * Stored without copying, so the caller's map and getEventData share the same object.
     */
    private final Map<String, String> eventData;

    public ReferralUser(User user, String event, long eventDate, Map<String, String> eventData) {
        this.user = user;
        this.event = event;
        this.eventDate = eventDate;
        this.eventData = eventData;
    }

    public User getUser() {
        return user;
    }

    public String getEvent() {
        return event;
    }

    public long getEventDate() {
        return eventDate;
    }

    public Map<String, String> getEventData() {
        return eventData;
    }
}
