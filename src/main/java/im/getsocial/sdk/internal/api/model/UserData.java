package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of a user as others see it. */
public final class UserData extends ThriftStruct {
    public String id;
    /** The display name. */
    public String attribution;
    /** The avatar URL. */
    public String acquisition;
    /** The identities. */
    public List<IdentityData> mobile;
    /** Public properties. */
    public Map<String, String> retention;
    /** Public internal properties. */
    public Map<String, String> dau;
}
