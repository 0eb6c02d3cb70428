/*
 * Holds credentials for signing in. The custom factory needs a provider user id, while the trusted
 * factory leaves it null and sets the flag. isEnabled checks only that the token is not empty.
 */
package im.getsocial.sdk.communities;

import im.getsocial.sdk.internal.callbacks.util.Preconditions;

/**
 * A user's account at an identity provider, with the token that proves it. A trusted identity is
 * checked by the community's own server from the token alone, so it needs no provider user id.
 */
public final class Identity {
    private final String providerId;
    private final String providerUserId;
    private final String accessToken;
    final boolean trusted;

    private Identity(String providerId, String providerUserId, String accessToken, boolean trusted) {
        this.providerId = providerId;
        this.providerUserId = providerUserId;
        this.accessToken = accessToken;
        this.trusted = trusted;
    }

    public static Identity custom(String providerId, String providerUserId, String accessToken) {
        return new Identity(providerId, providerUserId, accessToken, false);
    }

    public static Identity trusted(String providerId, String accessToken) {
        // providerUserId is null for identities made here, so code that reads it must check
        // trusted first.
        return new Identity(providerId, null, accessToken, true);
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderUserId() {
        return providerUserId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** An identity without an access token cannot log in. */
    boolean isEnabled() {
        return Preconditions.isNotEmpty(accessToken);
    }

    @Override
    public String toString() {
        // The access token is never part of this string.
        return "Identity{providerId=" + providerId + ", providerUserId=" + providerUserId + '}';
    }
}
