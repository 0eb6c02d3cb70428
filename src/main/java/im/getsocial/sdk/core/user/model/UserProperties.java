/*
 * Mutable holder for a profile update: a name, an avatar URL or new avatar media, and four
 * property maps. Every field is public. The maps start empty rather than null, so callers can add
 * entries straight away without a check.
 */
package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.internal.media.data.MediaContent;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's name, avatar URL (or a new avatar) and the four property maps, as an update sends them.
 */
public final class UserProperties {
    public String displayName;
    /** The avatar URL. */
    public String avatarUrl;
    /** A new avatar to upload; its URL then replaces avatarUrl. */
    public MediaContent avatar;
    /** Public properties. */
    public Map<String, String> publicProperties = new HashMap<>();
    /** Private properties. */
    public Map<String, String> privateProperties = new HashMap<>();
    /** Public internal properties. */
    public Map<String, String> publicInternalProperties = new HashMap<>();
    /** Private internal properties. */
    public Map<String, String> privateInternalProperties = new HashMap<>();

    /**
     * Returns the same object as the public avatar field, so it is null when no new avatar was
     * set.
     */
    public MediaContent getAvatar() {
        return avatar;
    }
}
