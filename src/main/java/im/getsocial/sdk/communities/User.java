/*
 * Immutable after construction: six fields are set once, and every field except identities has a
 * getter.
 */
package im.getsocial.sdk.communities;

import java.util.Map;

/** A user as others see it: name, avatar, identities (provider id to provider user id) and public properties. */
public class User {
    private final String id;
    private final String displayName;
    private final String avatarUrl;
    private final Map<String, String> identities;
    private final Map<String, String> publicProperties;
    private final boolean verified;

    /**
     * The maps are stored by reference, not copied, so later changes by the caller show through
     * getPublicProperties; null arguments are kept.
     */
    public User(String id, String displayName, String avatarUrl, Map<String, String> identities, Map<String, String> publicProperties, boolean verified) {
        this.id = id;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.identities = identities;
        this.publicProperties = publicProperties;
        this.verified = verified;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Map<String, String> getPublicProperties() {
        return publicProperties;
    }

    public boolean isVerified() {
        return verified;
    }
}
