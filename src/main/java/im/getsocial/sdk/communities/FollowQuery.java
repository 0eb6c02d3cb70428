/*
 * Built through entities, which sets one target made of a type and a list of ids; the target field
 * is package-visible.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.communities.internal.EntityTarget;

import java.util.List;

/** A query for follows of an entity. */
public final class FollowQuery {
    EntityTarget target;

    /** The entities of the type with these ids. */
    public static FollowQuery entities(CommunitiesEntityType type, List<String> ids) {
        FollowQuery query = new FollowQuery();
        query.target = new EntityTarget(type, ids);
        return query;
    }
}
