/*
 * Holds a package-private member update that stays null until code in this package sets it.
 */
package im.getsocial.sdk.communities;

/** Adds users to a group, through the member update it holds. */
public final class AddGroupMembersQuery {
    UpdateGroupMembersQuery updateQuery;
}
