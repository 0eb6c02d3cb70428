/*
 * Carries one event with its name and string-to-string properties.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Map;

/** An analytics event on the wire; the time is the device's, in milliseconds since the epoch. */
public final class AnalyticsTrackingEvent extends ThriftStruct {
    public String name;
    public Map<String, String> properties;
    public long deviceTime;
}
