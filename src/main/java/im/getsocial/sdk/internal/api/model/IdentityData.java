/*
 * Passed to HadesService.addIdentity, removeIdentity and getPrivateUserByIdentity, and listed in
 * PrivateUserData.identities.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of an identity: the provider, the user's id there, and the token that proves it. */
public final class IdentityData extends ThriftStruct {
    public String providerId;
    public String providerUserId;
    public String accessToken;
}
