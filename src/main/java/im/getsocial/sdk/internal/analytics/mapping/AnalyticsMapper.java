/*
 * Copies an event's name, properties and device time one field at a time into a new
 * AnalyticsTrackingEvent; the properties map is shared, not copied.
 */
package im.getsocial.sdk.internal.analytics.mapping;

import im.getsocial.sdk.internal.analytics.model.AnalyticsEvent;
import im.getsocial.sdk.internal.thrift.model.AnalyticsTrackingEvent;

/** Converts analytics events for the wire. */
public final class AnalyticsMapper {
    private AnalyticsMapper() {
    }

    public static AnalyticsTrackingEvent toThrift(AnalyticsEvent event) {
        AnalyticsTrackingEvent result = new AnalyticsTrackingEvent();
        result.name = event.name;
        result.properties = event.properties;
        result.deviceTime = event.deviceTime;
        return result;
    }
}
