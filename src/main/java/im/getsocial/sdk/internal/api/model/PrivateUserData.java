package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of the current user, as the server sends it and as an update sends it. */
public final class PrivateUserData extends ThriftStruct {
    public String id;
    /** The display name. */
    public String acquisition;
    /** The avatar URL. */
    public String mobile;
    /** The identities. */
    public List<IdentityData> cat;
    /** Public properties. */
    public Map<String, String> retention;
    /** Private properties. */
    public Map<String, String> dau;
    /** Public internal properties. */
    public Map<String, String> mau;
    /** Private internal properties. */
    public Map<String, String> viral;
    /** The password the server issued for the user. */
    public String attribution;
}
