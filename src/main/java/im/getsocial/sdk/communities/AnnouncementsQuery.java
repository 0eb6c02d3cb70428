/*
 * Only this package can construct the query, which fixes its target; withPollStatus sets an
 * optional filter and returns the same object for chaining.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

/** A query for the announcements of a feed. */
public final class AnnouncementsQuery {
    final EntityTarget target;
    PollStatus pollStatus;

    AnnouncementsQuery(EntityTarget target) {
        this.target = target;
    }

    public AnnouncementsQuery withPollStatus(PollStatus pollStatus) {
        this.pollStatus = pollStatus;
        return this;
    }
}
