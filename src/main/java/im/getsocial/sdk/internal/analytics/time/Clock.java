/*
 * Neither the class nor the method is final, so a subclass can supply a different time.
 */
package im.getsocial.sdk.internal.analytics.time;

/** The device's time, in milliseconds since the epoch. */
public class Clock {
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
