package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of an authentication response: the session and the user's basics (see SessionBundle). */
public final class UserUpdateData extends ThriftStruct {
    public String userId;
    public String displayName;
    /** The server's time, a decimal number of milliseconds. */
    public String acquisition;
    /** The user's identities. */
    public List<IdentityData> attribution;
    public PushSettings mobile;
    /** The application's settings. */
    public Map<String, String> retention;
    /** The session id. */
    public String organic;
    public ActivityCounters dau;
    /** Whether uploads are limited per network. */
    public Boolean mau;
    /** The upload limit in bytes. */
    public Long viral;
    public NetworkStats cat;
}
