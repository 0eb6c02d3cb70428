/*
 * The fields are package-private and set by the activities factory, which leaves filters null;
 * CommunitiesMapper reads all three.
 */
package im.getsocial.sdk.communities;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A text search over the given kinds of entity. */
public final class SearchQuery {
    List<String> values;
    Map<String, String> filters;
    List<CommunitiesEntityType> entityTypes;

    /** The activities whose text holds one of the values. */
    public static SearchQuery activities(List<String> values) {
        SearchQuery query = new SearchQuery();
        query.values = values;
        // CommunitiesMapper turns each listed type into its wire number, so this query sends only
        // the ACTIVITY type.
        query.entityTypes = Collections.singletonList(CommunitiesEntityType.ACTIVITY);
        return query;
    }
}
