/*
 * Built only through allUsers, which stores a null event, or usersForEvent, which stores its
 * argument unchecked, so usersForEvent(null) behaves the same as allUsers().
 */
package im.getsocial.sdk.invites;

/** A query for referred or referrer users, of one event or of all. */
public final class ReferralUsersQuery {
    private final String event;

    private ReferralUsersQuery(String event) {
        this.event = event;
    }

    public static ReferralUsersQuery allUsers() {
        return new ReferralUsersQuery(null);
    }

    public static ReferralUsersQuery usersForEvent(String event) {
        return new ReferralUsersQuery(event);
    }

    /** The event, or null for all. */
    public String getEvent() {
        return event;
    }
}
