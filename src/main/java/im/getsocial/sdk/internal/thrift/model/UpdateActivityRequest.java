/*
 * Request model that names the activity by id and carries its whole new content along with the
 * calling context string.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.ActivityContent;

/** Replaces the content of the current user's activity. */
public final class UpdateActivityRequest extends ThriftStruct {
    public String sessionId;
    public String activityId;
    /** Where in the app the request was made. */
    public String requestContext;
    public ActivityContent content;
}
