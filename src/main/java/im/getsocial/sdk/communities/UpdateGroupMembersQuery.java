package im.getsocial.sdk.communities;

/** Adds or updates members of a group. */
public final class UpdateGroupMembersQuery {
    String id;
    final UserIdList userIdList;

    UpdateGroupMembersQuery(String groupId, UserIdList userIdList) {
        this.id = groupId;
        this.userIdList = userIdList;
    }

    public static UpdateGroupMembersQuery create(String groupId, UserIdList userIdList) {
        return new UpdateGroupMembersQuery(groupId, userIdList);
    }
}
