/*
 * Holds one event in final fields set once; the properties map is kept as given, so changes made
 * by its owner still show.
 */
package im.getsocial.sdk.internal.analytics.model;

import java.util.Map;

/** An analytics event: its name, properties, and when it happened on the device (milliseconds since the epoch). */
public final class AnalyticsEvent {
    public final String name;
    public final Map<String, String> properties;
    public final long deviceTime;

    public AnalyticsEvent(String name, Map<String, String> properties, long deviceTime) {
        this.name = name;
        this.properties = properties;
        this.deviceTime = deviceTime;
    }
}
