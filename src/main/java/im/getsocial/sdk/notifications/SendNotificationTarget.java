/*
 * Names the users a notification is sent to as a user id list, which NotificationsMapper reads
 * through getUserIdList when it builds a send request.
 */
package im.getsocial.sdk.notifications;

import im.getsocial.sdk.communities.UserIdList;

/** The users a notification is sent to. */
public final class SendNotificationTarget {
    private final UserIdList userIdList;

    private SendNotificationTarget(UserIdList userIdList) {
        this.userIdList = userIdList;
    }

    public static SendNotificationTarget users(UserIdList userIdList) {
        return new SendNotificationTarget(userIdList);
    }

    public UserIdList getUserIdList() {
        return userIdList;
    }
}
