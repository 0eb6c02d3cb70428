/*
 * Request model holding the session, the page and a list of plain status strings to filter by,
 * such as "unread", which is the status Notification describes as the default.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Asks for a page of the current user's notifications, latest first. */
public final class GetNotificationsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    /** Only notifications in one of these statuses; all when null or empty. */
    public List<String> statuses;
}
