/*
 * An immutable query built through ofGroup; the group id is kept as given, and CommunitiesMapper
 * copies it into the members request.
 */
package im.getsocial.sdk.communities;

/** A query for the members of a group. */
public final class MembersQuery {
    private final String groupId;

    private MembersQuery(String groupId) {
        this.groupId = groupId;
    }

    public static MembersQuery ofGroup(String groupId) {
        return new MembersQuery(groupId);
    }

    public String getGroupId() {
        return groupId;
    }
}
