package im.getsocial.sdk.internal.api.model;

/** Wire model of an identity: the provider, the user's id there, and the token that proves it. */
public final class IdentityData {
    public String providerId;
    public String providerUserId;
    public String accessToken;
}
