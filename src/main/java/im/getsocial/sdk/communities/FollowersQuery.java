/*
 * The target is package-visible and has no factory here, so it stays null unless set within the
 * package.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

/** A query for the followers of an entity. */
public final class FollowersQuery {
    EntityTarget target;
}
