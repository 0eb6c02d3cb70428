/*
 * Request model for one group and a list of users. Role, status and invitationToken are nullable
 * references, so each of them may be left unset.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.MemberStatus;
import im.getsocial.sdk.communities.Role;

import java.util.List;

/**
 * Adds users to a group or changes their membership; a null role or status lets the server choose.
 * With an invitation token, the current user accepts the invitation that the token was issued for.
 */
public final class UpdateMembersRequest extends ThriftStruct {
    public String sessionId;
    public String groupId;
    public List<String> userIds;
    public Role role;
    public MemberStatus status;
    public String invitationToken;
}
