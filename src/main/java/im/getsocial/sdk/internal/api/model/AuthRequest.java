/*
 * Wire counterpart of SessionRequest, field for field, except that both identity fields are string
 * maps rather than lists of IdentityData.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Map;

/** Wire model of an authentication request (see SessionRequest for what each field carries). */
public final class AuthRequest extends ThriftStruct {
    public String sdkVersion;
    public String appId;
    public String userId;
    public String password;
    public Map<String, String> identities;
    public Map<String, String> identitiesToAdd;
}
