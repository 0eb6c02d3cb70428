/*
 * Pairs an entity type with a list of ids, both fixed in the constructor and read back through the
 * two accessors.
 */
package im.getsocial.sdk.communities.internal;

import im.getsocial.sdk.communities.CommunitiesEntityType;

import java.util.List;

/** What a query or a post is aimed at: an entity type and the ids of such entities (none for the app or own feed). */
public final class EntityTarget {
    private final CommunitiesEntityType type;
    private final List<String> ids;

    public EntityTarget(CommunitiesEntityType type, List<String> ids) {
        this.type = type;
        // The list is kept as passed, not copied, so later changes by the caller show through
        // ids(); either argument may be null.
        this.ids = ids;
    }

    public CommunitiesEntityType type() {
        return type;
    }

    public List<String> ids() {
        return ids;
    }
}
