/*
 * Request model that names the group by id and carries its whole new content along with the
 * calling context string.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.GroupContent;

/** Changes a group's content; only its owner or an admin may. */
public final class UpdateGroupRequest extends ThriftStruct {
    public String sessionId;
    public String groupId;
    /** Where in the app the request was made. */
    public String requestContext;
    public GroupContent content;
}
