/*
 * Checked exception that keeps the server's int error code beside the message. The code is a plain
 * int rather than an enum, so callers compare code against the constants declared here, and a code
 * outside them is still stored as given.
 */
package im.getsocial.sdk.internal.thrift.model;

/** An error that the server reports for a call: one of the codes below and a message. */
public final class HadesException extends Exception {
    /** The session is unknown or has expired. */
    public static final int INVALID_SESSION = 1;
    /** An identity belongs to another user. */
    public static final int IDENTITY_CONFLICT = 2;
    /** The activity does not exist, or was deleted. */
    public static final int ACTIVITY_NOT_FOUND = 3;
    /** An argument names nothing, or asks for what the user may not do. */
    public static final int INVALID_ARGUMENT = 4;

    public final int code;

    public HadesException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        // Prints the code with the message, for example HadesException{code=4, message=...}, where
        // Throwable's default prints only the class name and the message.
        return "HadesException{code=" + code + ", message=" + getMessage() + '}';
    }
}
