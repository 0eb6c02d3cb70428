/*
 * The fields are package-private with read-only getters. suggested is a boxed Boolean, so it can
 * be null as well as true or false.
 */
package im.getsocial.sdk.communities;

import java.util.Map;

/** A query for users: by a search term, by properties, or the suggested ones. */
public final class UsersQuery {
    UserId userFilter;
    String searchTerm;
    Boolean suggested;
    Map<String, String> properties;

    public UserId getUserFilter() {
        return userFilter;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public Boolean getSuggested() {
        return suggested;
    }
}
