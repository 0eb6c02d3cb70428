/*
 * Wraps the status names that a notifications request filters on. The static factory is the only
 * way to build one, and the field is set once.
 */
package im.getsocial.sdk.notifications;

import java.util.Arrays;
import java.util.List;

/** A query for the current user's notifications, in the given statuses or in all. */
public final class NotificationsQuery {
    private final List<String> statuses;

    private NotificationsQuery(List<String> statuses) {
        this.statuses = statuses;
    }

    public static NotificationsQuery withStatuses(String... statuses) {
        // Arrays.asList gives a fixed-size list backed by the passed array; calling with no
        // arguments gives an empty list.
        return new NotificationsQuery(Arrays.asList(statuses));
    }

    public List<String> getStatuses() {
        return statuses;
    }
}
