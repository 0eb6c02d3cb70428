/*
 * toString includes both the code and the message, so a logged error shows its code without a call
 * to getCode.
 */
package im.getsocial.sdk;

/**
 * An error that the SDK reports to a FailureCallback: a numeric code (see ErrorCode) and a message.
 * It is unchecked, so a step inside a use case can throw it and the use case reports it as a failure.
 */
public class GetSocialError extends RuntimeException {
    /**
     * Final and set only in the constructor, so the code never changes after creation.
     */
    private final int code;

    public GetSocialError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "GetSocialError{code=" + code + ", message=" + getMessage() + '}';
    }
}
