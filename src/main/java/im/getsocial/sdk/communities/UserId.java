/*
 * Wraps one string id. create and currentUser build it, and toUserIdList turns it into a
 * one-element UserIdList with no provider.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.GetSocial;

/** The id of a user. */
public final class UserId {
    private final String id;

    UserId(String id) {
        this.id = id;
    }

    public static UserId create(String id) {
        return new UserId(id);
    }

    /** The id of the user the SDK is signed in as; null before the SDK is initialized. */
    public static UserId currentUser() {
        CurrentUser user = GetSocial.getCurrentUser();
        // Still returns a UserId when there is no current user, holding a null id, so asString can
        // return null.
        return new UserId(user == null ? null : user.getId());
    }

    public String asString() {
        return id;
    }

    public UserIdList toUserIdList() {
        return UserIdList.create(id);
    }
}
