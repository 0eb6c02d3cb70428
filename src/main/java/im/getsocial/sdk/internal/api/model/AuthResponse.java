/*
 * Wire form of an authentication answer, with every field public and nullable, including the boxed
 * Boolean and Long. Several fields differ in shape from SessionBundle: the server time is a
 * string, the identities are a list of IdentityData rather than a map, and push settings, timing
 * and upload limits have their own wire types.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;
import java.util.Map;

/** Wire model of an authentication response: the session and the user's basics (see SessionBundle). */
public final class AuthResponse extends ThriftStruct {
    public String userId;
    public String displayName;
    /** The server's time, a decimal number of milliseconds. */
    public String serverTime;
    /** The user's identities. */
    public List<IdentityData> identities;
    /**
     * A wire type, whereas SessionBundle holds NotificationSettings.
     */
    public PushSettings pushSettings;
    /** The application's settings. */
    public Map<String, String> appSettings;
    /** The session id. */
    public String sessionId;
    public TimingSettings timing;
    /** Whether uploads are limited per network. */
    public Boolean uploadLimitedPerNetwork;
    /** The upload limit in bytes. */
    public Long uploadLimit;
    public NetworkUploadLimits networkUploadLimits;
}
