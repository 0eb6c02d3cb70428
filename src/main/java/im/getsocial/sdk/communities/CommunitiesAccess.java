/*
 * Public forwarders to CommunitiesQueryAccessors, so code outside this package can read a query's
 * package-level data. Both id methods call the same overloaded getIds, and the compiler picks the
 * overload from the query's type.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** Other names, used by HadesClient, for accessors of CommunitiesQueryAccessors. */
public final class CommunitiesAccess {
    private CommunitiesAccess() {
    }

    public static List<String> getUserIds(UserIdList list) {
        return CommunitiesQueryAccessors.getUserIds(list);
    }

    public static String toThrift(UserId userId) {
        return CommunitiesQueryAccessors.getUserIdValue(userId);
    }

    public static List<String> getGroupIds(RemoveGroupsQuery query) {
        return CommunitiesQueryAccessors.getIds(query);
    }

    public static List<String> getActivityIds(RemoveActivitiesQuery query) {
        return CommunitiesQueryAccessors.getIds(query);
    }
}
