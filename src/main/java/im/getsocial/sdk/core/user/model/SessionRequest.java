/*
 * Plain holder of the fields an authentication is sent with; all are public and stay null until a
 * caller assigns them.
 */
package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.internal.api.model.IdentityData;

import java.util.List;

/** What the SDK authenticates with. */
public final class SessionRequest {
    /** The SDK's version. */
    public String sdkVersion;
    /**
     * The application id, passed on as is.
     */
    public String appId;
    /** The user id to log in as, or null for a new user. */
    public String userId;
    /** The password of that user. */
    public String password;
    /** The identities to log in with. */
    public List<IdentityData> identities;
    /** The identities to add to the user. */
    public List<IdentityData> identitiesToAdd;
}
