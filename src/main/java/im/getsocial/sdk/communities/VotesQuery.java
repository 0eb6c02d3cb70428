/*
 * Holds only a target; CommunitiesMapper sends its first id as the activity id.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

/** A query for the users who voted in an activity's poll. */
public final class VotesQuery {
    EntityTarget target;
}
