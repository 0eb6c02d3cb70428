/*
 * Rejects media whose bytes are missing or empty by throwing a GetSocialError.
 */
package im.getsocial.sdk.internal.media.check;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.media.data.MediaContent;
import im.getsocial.sdk.internal.media.model.MediaUsage;

/** Checks media before it is used; no media passes. */
public final class MediaValidator {
    private MediaValidator() {
    }

    /** Throws error 204 for media without content. */
    public static void validate(MediaContent media, MediaUsage usage) {
        // Null media skips the check entirely; non-null media with no bytes throws, naming the
        // usage, as in "Media for USER_AVATAR can not be empty".
        if (media != null && (media.getBytes() == null || media.getBytes().length == 0)) {
            throw new GetSocialError(204, "Media for " + usage + " can not be empty");
        }
    }
}
