/*
 * An immutable value: the expiry time and the reason are both set once, in the constructor.
 */
package im.getsocial.sdk.communities;

/** A ban on the current user: until when, and why. */
public final class BanInfo {
    private final long expiry;
    private final String reason;

    public BanInfo(long expiry, String reason) {
        this.expiry = expiry;
        this.reason = reason;
    }

    /** The time the ban ends, in milliseconds since the epoch. */
    public long getExpiry() {
        return expiry;
    }

    public String getReason() {
        return reason;
    }
}
