/*
 * Checks whether a GetSocialError carries a given numeric code; a null error throws
 * NullPointerException.
 */
package im.getsocial.sdk.internal.error;

import im.getsocial.sdk.GetSocialError;

public final class Errors {
    private Errors() {
    }

    public static boolean hasCode(GetSocialError error, int code) {
        return error.getCode() == code;
    }
}
