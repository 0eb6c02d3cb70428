/*
 * Carries the session, the target feed as an EntityReference, the request context and the activity
 * content; RequestContextProvider's default yields a null context.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.ActivityContent;

/** Posts an activity to a feed: an entity's, the current user's own (USER without an id) or an activity's comments. */
public final class CreateActivityRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    /** Where in the app the request was made. */
    public String requestContext;
    public ActivityContent content;
}
