package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.internal.api.model.IdentityData;

import java.util.List;

/** What the SDK authenticates with. The field names follow the wire model's. */
public final class SessionRequest {
    /** The SDK's version. */
    public String attribution;
    public String appId;
    /** The user id to log in as, or null for a new user. */
    public String acquisition;
    /** The password of that user. */
    public String retention;
    /** The identities to log in with. */
    public List<IdentityData> mobile;
    /** The identities to add to the user. */
    public List<IdentityData> dau;
}
