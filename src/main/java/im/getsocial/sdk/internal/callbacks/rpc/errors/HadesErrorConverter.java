/*
 * Converts a server exception by mapping its numeric code to a client error code and keeping its
 * message.
 */
package im.getsocial.sdk.internal.callbacks.rpc.errors;

import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.internal.thrift.model.HadesException;

/** Turns an error that the server reports into the error reported to the caller, with the server's message. */
public final class HadesErrorConverter {
    private HadesErrorConverter() {
    }

    public static GetSocialError toGetSocialError(HadesException exception) {
        // The message is copied unchanged, so the caller sees what the server wrote.
        return new GetSocialError(toErrorCode(exception.code), exception.getMessage());
    }

    /** An unknown or expired session reads as an SDK that is not initialized, which makes HadesClient authenticate again. */
    private static int toErrorCode(int hadesCode) {
        switch (hadesCode) {
            case HadesException.INVALID_SESSION:
                return ErrorCode.SDK_NOT_INITIALIZED;
            case HadesException.IDENTITY_CONFLICT:
                return ErrorCode.USER_CONFLICT;
            case HadesException.ACTIVITY_NOT_FOUND:
                return ErrorCode.ACTIVITY_NOT_FOUND;
            case HadesException.INVALID_ARGUMENT:
                // Invalid arguments map to the literal code 204, not an ErrorCode constant.
                return 204;
            default:
                // Any code not listed here, including any new server code, becomes UNKNOWN, so
                // adding a mapping needs a new case here.
                return ErrorCode.UNKNOWN;
        }
    }
}
