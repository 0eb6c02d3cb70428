/*
 * Builds lazy validators for identities and user-profile updates. Each method returns a Validator
 * whose checks run only when it is invoked, so the values it captured are read at that time.
 * validateUserProperties walks the four property maps, stopping each walk at the first bad entry,
 * then checks the avatar URL and display name lengths through validateLength.
 */
package im.getsocial.sdk.validation;

import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.Identity;
import im.getsocial.sdk.core.user.model.UserProperties;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.util.Preconditions;
import im.getsocial.sdk.internal.validation.Validator;

import java.util.Map;

public final class RequestValidator {
    private RequestValidator() {}

    /**
     * The later checks call identity's getters, so they need a non-null identity. Example:
     * provider "custom" with an empty provider user id fails with "User ID cannot be null or empty
     * for provider custom", while provider "facebook" with no user id passes that check.
     */
    public static Validator validateIdentity(Identity identity) {
        // Facebook and community identities may come without a provider user id
        return () -> Validator.validate(Validator.isNotNull(identity, "Identity"),
                Validator.isNotNullOrEmpty(() -> identity.getProviderId(), "ProviderId"),
                Validator.isNotNullOrEmpty(() -> identity.getAccessToken(), "AccessToken"),
                () -> Preconditions.INSTANCE.check("facebook".equals(identity.getProviderId()) ||
                                CommunitiesQueryAccessors.isCommunityIdentity(identity) || Preconditions.isNotEmpty(identity.getProviderUserId()),
                        "User ID cannot be null or empty for provider " + identity.getProviderId()));
    }

    /**
     * Avatar URLs may be up to 2048 characters and display names up to 32; both may be null.
     */
    public static Validator validateUserProperties(UserProperties userProperties) {
        return () -> Validator.validate(() -> {
            // Each property map must be non-null when the validator runs, since its entrySet is
            // read directly.
            for (Map.Entry<String, String> entry : userProperties.publicProperties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ValidationResult result = Validator.validate(
                        Validator.isNotNull(key, "Public Property" + "key for " + value),
                        Validator.isNotNull(value, "Public Property" + "value for " + key),
                        () -> Preconditions.INSTANCE.check(key.length() <= 64, "Public Property" + " key length should be less" +
                                " or equal 64:" + key),
                        () -> Preconditions.INSTANCE.check(value.length() <= 1024, "Public Property" + " value length should be" +
                                " less or equal 1024:" + value)
                );

                // Returns the first failing entry's result, so later entries in this map are not
                // checked; for example, a 65-character key stops the walk with the 64-limit
                // message.
                if (!result.isValid()) {
                    return result;
                }
            }
            return ValidationResult.success();
        }, () -> {
            // Same rules as the public map: keys up to 64 characters, values up to 1024, and
            // neither may be null.
            for (Map.Entry<String, String> entry : userProperties.privateProperties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ValidationResult result = Validator.validate(
                        Validator.isNotNull(key, "Private Property" + "key for " + value),
                        Validator.isNotNull(value, "Private Property" + "value for " + key),
                        () -> Preconditions.INSTANCE.check(key.length() <= 64, "Private Property" + " key length should be less" +
                                " or equal 64:" + key),
                        () -> Preconditions.INSTANCE.check(value.length() <= 1024, "Private Property" + " value length should be" +
                                " less or equal 1024:" + value)
                );

                if (!result.isValid()) {
                    return result;
                }
            }
            return ValidationResult.success();
        }, () -> {
            // The internal maps follow the same limits as the user-facing ones.
            for (Map.Entry<String, String> entry : userProperties.publicInternalProperties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ValidationResult result = Validator.validate(
                        Validator.isNotNull(key, "Public Internal Property" + "key for " + value),
                        Validator.isNotNull(value, "Public Internal Property" + "value for " + key),
                        () -> Preconditions.INSTANCE.check(key.length() <= 64, "Public Internal Property" + " key length should be" +
                                " less or equal 64:" + key),
                        () -> Preconditions.INSTANCE.check(value.length() <= 1024, "Public Internal Property" + " value length should" +
                                " be less or equal 1024:" + value)
                );

                if (!result.isValid()) {
                    return result;
                }
            }
            return ValidationResult.success();
        }, () -> {
            // Last of the four map walks; an empty map returns success at once.
            for (Map.Entry<String, String> entry : userProperties.privateInternalProperties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                ValidationResult result = Validator.validate(
                        Validator.isNotNull(key, "Private Internal Property" + "key for " + value),
                        Validator.isNotNull(value, "Private Internal Property" + "value for " + key),
                        () -> Preconditions.INSTANCE.check(key.length() <= 64, "Private Internal Property" + " key length should be" +
                                " less or equal 64:" + key),
                        () -> Preconditions.INSTANCE.check(value.length() <= 1024, "Private Internal Property" + " value length should" +
                                " be less or equal 1024:" + value)
                );

                if (!result.isValid()) {
                    return result;
                }
            }
            return ValidationResult.success();
        }, validateLength("Avatar URL", userProperties.avatarUrl, 2048),
                validateLength("Display name", userProperties.displayName, 32));
    }

    /**
     * A null value passes, so unset fields are not length-checked. Example: a 33-character display
     * name against maxLength 32 fails with "Display name length should be less or equal 32:"
     * followed by the name.
     */
    private static Validator validateLength(String fieldName, String value, int maxLength) {
        return () -> Preconditions.INSTANCE.check(value == null || value.length() <= maxLength,
                fieldName + " length should be less or equal " + maxLength + ":" + value);
    }
}
