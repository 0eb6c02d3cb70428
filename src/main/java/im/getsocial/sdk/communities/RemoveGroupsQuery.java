/*
 * groupIds keeps the given list by reference and does not check for null, empty or duplicate ids.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** The ids of the groups to remove. */
public final class RemoveGroupsQuery {
    List<String> ids;

    public static RemoveGroupsQuery groupIds(List<String> ids) {
        RemoveGroupsQuery query = new RemoveGroupsQuery();
        query.ids = ids;
        return query;
    }

    public List<String> getIds() {
        return ids;
    }
}
