package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.internal.media.data.MediaContent;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's name, avatar URL (or a new avatar) and the four property maps, as an update sends them. The
 * field names follow the wire model's and do not describe the values.
 */
public final class UserProperties {
    public String displayName;
    /** The avatar URL. */
    public String attribution;
    /** A new avatar to upload; its URL then replaces attribution. */
    public MediaContent avatar;
    /** Public properties. */
    public Map<String, String> mobile = new HashMap<>();
    /** Private properties. */
    public Map<String, String> retention = new HashMap<>();
    /** Public internal properties. */
    public Map<String, String> dau = new HashMap<>();
    /** Private internal properties. */
    public Map<String, String> mau = new HashMap<>();

    public MediaContent getAvatar() {
        return avatar;
    }
}
