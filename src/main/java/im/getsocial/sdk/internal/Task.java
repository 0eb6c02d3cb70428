/*
 * Copies the value and error of another result into a new Result of a private user.
 */
package im.getsocial.sdk.internal;

import im.getsocial.sdk.communities.PrivateUser;

/** The result of starting a session: the user it is for, or the error. */
public final class Task extends Result<PrivateUser> {
    public Task(Result<PrivateUser> result) {
        // Copying the error keeps success or failure as it was.
        super(result.getValue(), result.getError());
    }
}
