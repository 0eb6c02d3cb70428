package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

/** A query for follows of an entity. */
public final class FollowQuery {
    EntityTarget target;
}
