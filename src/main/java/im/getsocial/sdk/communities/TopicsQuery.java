/*
 * The fields are package-private with no public setters; CommunitiesMapper reads them through
 * CommunitiesQueryAccessors into the topics request.
 */
package im.getsocial.sdk.communities;

import java.util.List;
import java.util.Map;

/** A query for topics, optionally only those a user follows. */
public final class TopicsQuery {
    UserId userFilter;
    boolean enabled;
    List<String> values;
    Map<String, String> filters;

    public UserId getUserFilter() {
        return userFilter;
    }
}
