/*
 * Each factory wraps an EntityTarget made of a type and zero or one id. type and id read that
 * target back, and CommunitiesMapper turns it into the request's entity reference.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

import java.util.Collections;

/** Where an activity is posted: a feed of an entity, the current user's own timeline, or the comments of an activity. */
public final class PostActivityTarget {
    /**
     * Package-private so code in this package can read the target.
     */
    final EntityTarget target;

    PostActivityTarget(EntityTarget target) {
        this.target = target;
    }

    /** The current user's own feed; the server takes the user from the session. */
    public static PostActivityTarget timeline() {
        // An empty id list marks the own timeline. user(id) uses the same USER type with one id,
        // so only the list's size tells the two apart.
        return new PostActivityTarget(new EntityTarget(CommunitiesEntityType.USER, Collections.emptyList()));
    }

    /** The app's feed, which holds every post. */
    public static PostActivityTarget app() {
        return new PostActivityTarget(new EntityTarget(CommunitiesEntityType.APP, Collections.emptyList()));
    }

    public static PostActivityTarget user(String userId) {
        return new PostActivityTarget(new EntityTarget(CommunitiesEntityType.USER, Collections.singletonList(userId)));
    }

    public static PostActivityTarget topic(String topicId) {
        return new PostActivityTarget(new EntityTarget(CommunitiesEntityType.TOPIC, Collections.singletonList(topicId)));
    }

    public static PostActivityTarget comment(String activityId) {
        return new PostActivityTarget(new EntityTarget(CommunitiesEntityType.ACTIVITY, Collections.singletonList(activityId)));
    }

    public CommunitiesEntityType type() {
        return target.type();
    }

    /** The target's id, or an empty string for a target without one. */
    public String id() {
        // Guards the empty list, where get(0) would throw; for example, timeline() gives "" and
        // user("u1") gives "u1".
        return target.ids().isEmpty() ? "" : target.ids().get(0);
    }
}
