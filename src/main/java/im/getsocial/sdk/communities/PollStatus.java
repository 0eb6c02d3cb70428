/*
 * The one constant carries an explicit wire number, which is what getValue returns, not its
 * ordinal.
 */
package im.getsocial.sdk.communities;

/** Filters activities by their poll; a query without one asks for activities without a poll. */
public enum PollStatus {
    WITHOUT_POLL(0);

    private final int value;

    PollStatus(int value) {
        this.value = value;
    }

    /**
     * Boxed on return, so callers get an Integer that is never null.
     */
    public Integer getValue() {
        return value;
    }
}
