/*
 * Builds queries for activity feeds: the static factories fix the feed target, and withTags adds a
 * filter to the same object. Most filters are package-private fields with no setters here, so only
 * other classes in this package read or set them.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A query for the activities of a feed; its filters are read through CommunitiesQueryAccessors. */
public final class ActivitiesQuery {
    final EntityTarget target;
    PollStatus pollStatus;
    UserId user;
    String text;
    boolean retentionEnabled;
    List<String> tags;
    Integer limit;
    String cursor;
    List<String> categories;
    List<UserId> userIds;
    Map<String, String> properties;
    String key;
    boolean interactionFilter;

    ActivitiesQuery(EntityTarget target) {
        this.target = target;
    }

    /** The current user's own feed. */
    public static ActivitiesQuery timeline() {
        return new ActivitiesQuery(new EntityTarget(CommunitiesEntityType.USER, Collections.emptyList()));
    }

    /** The activities of the feed that the target posts to. */
    public static ActivitiesQuery inFeed(PostActivityTarget target) {
        // Shares the PostActivityTarget's target object; it is not copied.
        return new ActivitiesQuery(target.target);
    }

    public static ActivitiesQuery commentsToActivity(String activityId) {
        // Comments are queried as activities posted to an ACTIVITY target whose only id is the
        // parent activity.
        return new ActivitiesQuery(new EntityTarget(CommunitiesEntityType.ACTIVITY, Collections.singletonList(activityId)));
    }

    /** Only activities with one of these hashtags in their text. */
    public ActivitiesQuery withTags(List<String> tags) {
        this.tags = tags;
        return this;
    }
}
