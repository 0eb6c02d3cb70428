/*
 * An immutable copy of the three timing values. Each is boxed and may be null, so readers must
 * check it before unboxing.
 */
package im.getsocial.sdk.internal.callbacks;

/** The session's timing settings in milliseconds, as the server sends them. */
public final class Timing {
    public final Long sessionTimeout;
    public final Long flushInterval;
    public final Long requestTimeout;

    public Timing(Long sessionTimeout, Long flushInterval, Long requestTimeout) {
        this.sessionTimeout = sessionTimeout;
        this.flushInterval = flushInterval;
        this.requestTimeout = requestTimeout;
    }
}
