/*
 * Carries the session id, the group id and the ids of the users to drop from that group as one
 * serialized struct.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;

/** Wire model of a request that removes users from a group. */
public final class RemoveMembersRequest extends ThriftStruct {
    public String sessionId;
    public String groupId;
    public List<String> userIds;
}
