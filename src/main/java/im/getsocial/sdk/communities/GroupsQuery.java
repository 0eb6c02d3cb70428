/*
 * The filters are package-visible fields with no setters here; only the two user filters have
 * getters, and each is null when not set.
 */
package im.getsocial.sdk.communities;

import java.util.List;
import java.util.Map;

/** A query for groups, optionally only those a user follows or is a member of. */
public final class GroupsQuery {
    UserId userFilter;
    UserId secondaryUserFilter;
    boolean enabled;
    List<String> ids;
    Map<String, String> filters;

    public UserId getUserFilter() {
        return userFilter;
    }

    public UserId getSecondaryUserFilter() {
        return secondaryUserFilter;
    }
}
