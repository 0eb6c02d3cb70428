/*
 * Wraps a set of allowed CommunitiesAction values and answers membership checks. Two shared
 * instances cover every action and interaction only, and subclasses supply their own sets through
 * the protected constructor.
 */
package im.getsocial.sdk.ui.communities.feed.permissions;

import im.getsocial.sdk.communities.CommunitiesAction;

import java.util.EnumSet;
import java.util.Set;

/** What the current user may do on a feed. */
public class ActivityPermissions {
    /**
     * Every constant of the enum, from EnumSet.allOf.
     */
    public static final ActivityPermissions ALLOW_ALL = new ActivityPermissions(EnumSet.allOf(CommunitiesAction.class));
    /** Comment and react, but not post. */
    public static final ActivityPermissions ALLOW_INTERACT = new ActivityPermissions(EnumSet.of(CommunitiesAction.COMMENT, CommunitiesAction.REACT));

    private final Set<CommunitiesAction> allowed;

    protected ActivityPermissions(Set<CommunitiesAction> allowed) {
        // The reference to the set is stored as it is, not copied.
        this.allowed = allowed;
    }

    public boolean hasPermission(CommunitiesAction action) {
        return allowed.contains(action);
    }
}
