/*
 * Builds permissions from the allowed actions of a CommunitiesSettings, handing them straight to
 * the ActivityPermissions constructor.
 */
package im.getsocial.sdk.ui.communities.feed.permissions;

import im.getsocial.sdk.communities.CommunitiesSettings;

/** The permissions that a topic's or a group's settings give. */
public final class PermissionSettings extends ActivityPermissions {
    public PermissionSettings(CommunitiesSettings settings) {
        super(settings.getAllowedActions());
    }
}
