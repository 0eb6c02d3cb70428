/*
 * create fixes the group id and user ids. withRole and withMemberStatus set optional fields and
 * return this. CommunitiesMapper copies all five fields into the update request.
 */
package im.getsocial.sdk.communities;

/** Adds or updates members of a group. */
public final class UpdateGroupMembersQuery {
    String id;
    final UserIdList userIdList;
    Role role;
    MemberStatus status;
    /**
     * Has no setter in this class and stays null unless package code sets it.
     */
    String invitationToken;

    UpdateGroupMembersQuery(String groupId, UserIdList userIdList) {
        this.id = groupId;
        this.userIdList = userIdList;
    }

    public static UpdateGroupMembersQuery create(String groupId, UserIdList userIdList) {
        return new UpdateGroupMembersQuery(groupId, userIdList);
    }

    public UpdateGroupMembersQuery withRole(Role role) {
        this.role = role;
        return this;
    }

    public UpdateGroupMembersQuery withMemberStatus(MemberStatus status) {
        this.status = status;
        return this;
    }
}
