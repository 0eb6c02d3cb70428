/*
 * The fields are package-private and filled by package code; only userFilter has a public getter.
 */
package im.getsocial.sdk.communities;

/** A query for labels, optionally only those a user follows. */
public final class LabelsQuery {
    UserId userFilter;
    boolean enabled;

    public UserId getUserFilter() {
        return userFilter;
    }
}
