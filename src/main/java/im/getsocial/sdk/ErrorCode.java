/*
 * Holds int constants only; a GetSocialError carries one of these or a raw number as its code, and
 * callers compare it with getCode.
 */
package im.getsocial.sdk;

/**
 * Named error codes. The code also uses raw ones: 103 out of memory, 204 invalid argument, 205 invalid
 * state, 701 connection timeout, 702 no internet connection.
 */
public final class ErrorCode {
    /** An error the SDK has no other code for. */
    public static final int UNKNOWN = 0;
    public static final int SDK_NOT_INITIALIZED = 206;
    public static final int USER_CONFLICT = 301;
    public static final int USERID_TOKEN_MISMATCH = 302;
    public static final int ACTIVITY_NOT_FOUND = 303;

    private ErrorCode() {
    }
}
