/*
 * Builds the API requests for listing and sending notifications, and converts the server's
 * notification pages. The paged overload first builds the plain request from the wrapped query,
 * then adds paging from ConversionUtils. The send request takes its user ids from the target and
 * its text from the payload. The private constructor leaves the class as a holder of static
 * methods.
 */
package im.getsocial.sdk.notifications.internal.mapping;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.core.mapping.CommunitiesMapper;
import im.getsocial.sdk.internal.api.model.SendNotificationRequest;
import im.getsocial.sdk.internal.conversion.ConversionUtils;
import im.getsocial.sdk.internal.thrift.model.GetNotificationsRequest;
import im.getsocial.sdk.internal.thrift.model.PageResponse;
import im.getsocial.sdk.notifications.Notification;
import im.getsocial.sdk.notifications.NotificationsQuery;
import im.getsocial.sdk.notifications.SendNotificationTarget;
import im.getsocial.sdk.notifications.internal.model.NotificationPayload;

/** Converts notification queries and payloads into requests, and the server's pages into the SDK's. */
public final class NotificationsMapper {
    private NotificationsMapper() {
    }

    public static GetNotificationsRequest toGetNotificationsRequest(NotificationsQuery query) {
        GetNotificationsRequest request = new GetNotificationsRequest();
        // The status list is assigned by reference, so the request holds the query's own list.
        request.statuses = query.getStatuses();
        return request;
    }

    public static GetNotificationsRequest toGetNotificationsRequest(PagingQuery<NotificationsQuery> pagingQuery) {
        GetNotificationsRequest request = toGetNotificationsRequest(pagingQuery.getQuery());
        // Paging comes from the outer paging query, after the statuses were taken from its inner
        // query.
        request.pagination = ConversionUtils.toPaging(pagingQuery);
        return request;
    }

    public static PagingResult<Notification> fromThrift(PageResponse<Notification> page) {
        // Uses the communities mapper's page conversion, so notification pages come out in the
        // same PagingResult form.
        return CommunitiesMapper.fromThrift(page);
    }

    public static SendNotificationRequest toSendNotificationRequest(NotificationPayload payload, SendNotificationTarget target) {
        SendNotificationRequest request = new SendNotificationRequest();
        // Only the ids and the text go into the request; a target built with a null user id list
        // throws a NullPointerException here.
        request.userIds = target.getUserIdList().getUserIds();
        request.text = payload.getText();
        return request;
    }
}
