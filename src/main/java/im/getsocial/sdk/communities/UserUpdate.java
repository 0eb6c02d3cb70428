/*
 * Holds one UserProperties, set through the package-private constructor and read by package code.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.core.user.model.UserProperties;

/** Changes to the current user's name, avatar and properties. */
public final class UserUpdate {
    final UserProperties properties;

    UserUpdate(UserProperties properties) {
        this.properties = properties;
    }
}
