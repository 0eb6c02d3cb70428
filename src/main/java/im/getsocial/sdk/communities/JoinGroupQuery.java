/*
 * Holds a single package-private field, updateQuery, and has no methods.
 */
package im.getsocial.sdk.communities;

/** The current user joins a group, through the member update it holds. */
public final class JoinGroupQuery {
    UpdateGroupMembersQuery updateQuery;
}
