/*
 * Carries the session, the group id and the user ids, kept as a list in their given order.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Asks which of the users are members of a group. */
public final class AreMembersRequest extends ThriftStruct {
    public String sessionId;
    public String groupId;
    public List<String> userIds;
}
