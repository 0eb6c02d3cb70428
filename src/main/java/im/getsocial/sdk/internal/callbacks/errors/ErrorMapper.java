/*
 * Maps any exception to a GetSocialError through three cases checked in order, so an existing
 * GetSocialError is never wrapped again.
 */
package im.getsocial.sdk.internal.callbacks.errors;

import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocialError;

import java.net.SocketTimeoutException;

/** Turns an exception from a call into the error reported to the caller. */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    /** A GetSocialError stays as it is, a timeout gives 701, anything else an unknown error with the exception's text. */
    public static GetSocialError fromException(Exception exception) {
        if (exception instanceof GetSocialError) {
            return (GetSocialError) exception;
        }
        if (exception instanceof SocketTimeoutException) {
            // getMessage may be null, which gives the text "Connection timed out: null".
            return new GetSocialError(701, "Connection timed out: " + exception.getMessage());
        }
        // toString keeps the exception's class name as well as its message, for example
        // "java.io.IOException: reset".
        return new GetSocialError(ErrorCode.UNKNOWN, exception.toString());
    }
}
