/*
 * activityIds stores the given list by reference, so later changes to it show in getIds; neither
 * null nor an empty list is checked.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** The ids of the activities to remove. */
public final class RemoveActivitiesQuery {
    List<String> ids;

    public static RemoveActivitiesQuery activityIds(List<String> ids) {
        RemoveActivitiesQuery query = new RemoveActivitiesQuery();
        query.ids = ids;
        return query;
    }

    public List<String> getIds() {
        return ids;
    }
}
