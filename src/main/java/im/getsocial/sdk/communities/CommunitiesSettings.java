/*
 * Wraps the set of allowed actions: an action is allowed when the set contains it. The set is
 * stored as given.
 */
package im.getsocial.sdk.communities;

import java.util.Set;

/** The settings of a topic or a group: the actions the current user may take on its feed. */
public final class CommunitiesSettings {
    private final Set<CommunitiesAction> allowedActions;

    public CommunitiesSettings(Set<CommunitiesAction> allowedActions) {
        this.allowedActions = allowedActions;
    }

    public Set<CommunitiesAction> getAllowedActions() {
        return allowedActions;
    }
}
