/*
 * Returned by getPrivateUser, updateUser, the identity calls and getPrivateUserByIdentity, and
 * sent as the body of updateUser. It holds four separate string maps, public and private, ordinary
 * and internal, plus a list of IdentityData. All fields are references that stay null when unset.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of the current user, as the server sends it and as an update sends it. */
public final class PrivateUserData extends ThriftStruct {
    public String id;
    /** The display name. */
    public String displayName;
    /** The avatar URL. */
    public String avatarUrl;
    /** The identities. */
    public List<IdentityData> identities;
    /** Public properties. */
    public Map<String, String> publicProperties;
    /** Private properties. */
    public Map<String, String> privateProperties;
    /** Public internal properties. */
    public Map<String, String> publicInternalProperties;
    /** Private internal properties. */
    public Map<String, String> privateInternalProperties;
    /** The password the server issued for the user. */
    public String password;
}
