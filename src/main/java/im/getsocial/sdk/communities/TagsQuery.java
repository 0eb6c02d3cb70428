/*
 * The fields are package-private; only userFilter has a public getter.
 */
package im.getsocial.sdk.communities;

/** A query for tags, optionally only those a user follows. */
public final class TagsQuery {
    UserId userFilter;
    boolean enabled;

    public UserId getUserFilter() {
        return userFilter;
    }
}
