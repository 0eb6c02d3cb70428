/*
 * The target is fixed at construction to an activity entity. The reaction filter can change and
 * starts as null.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

import java.util.Collections;

/** A query for the users who reacted to an activity, optionally with one reaction only. */
public final class ReactionsQuery {
    final EntityTarget target;
    String reaction;

    ReactionsQuery(EntityTarget target) {
        this.target = target;
    }

    public static ReactionsQuery forActivity(String activityId) {
        // CommunitiesMapper reads the first id of this target as the request's activity id.
        return new ReactionsQuery(new EntityTarget(CommunitiesEntityType.ACTIVITY, Collections.singletonList(activityId)));
    }

    /**
     * Returns this; a second call replaces the filter, and passing null clears it.
     */
    public ReactionsQuery filterByReaction(String reaction) {
        this.reaction = reaction;
        return this;
    }
}
