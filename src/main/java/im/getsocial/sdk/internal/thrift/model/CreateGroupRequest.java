/*
 * Carries the session, the request context and the group content; with RequestContextProvider's
 * default, the context is null.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.GroupContent;

/** Creates a group; the current user becomes its owner. */
public final class CreateGroupRequest extends ThriftStruct {
    public String sessionId;
    /** Where in the app the request was made. */
    public String requestContext;
    public GroupContent content;
}
