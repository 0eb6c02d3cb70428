/*
 * An immutable pair of a group id and user ids, built through create. CommunitiesMapper copies the
 * group id and getUserIds into the removal request, leaving out the list's provider.
 */
package im.getsocial.sdk.communities;

/** Removes users from a group. */
public final class RemoveGroupMembersQuery {
    private final String groupId;
    private final UserIdList userIdList;

    private RemoveGroupMembersQuery(String groupId, UserIdList userIdList) {
        this.groupId = groupId;
        this.userIdList = userIdList;
    }

    public static RemoveGroupMembersQuery create(String groupId, UserIdList userIdList) {
        return new RemoveGroupMembersQuery(groupId, userIdList);
    }

    public String getGroupId() {
        return groupId;
    }

    public UserIdList getUserIdList() {
        return userIdList;
    }
}
