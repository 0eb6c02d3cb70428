/*
 * Holds the last session request and session id in two volatile fields, both set by start; readers
 * on other threads see the newest value of each field.
 */
package im.getsocial.sdk.internal.callbacks.session;

import im.getsocial.sdk.core.user.model.SessionBundle;
import im.getsocial.sdk.core.user.model.SessionRequest;

/**
 * The session that calls are made in, and the request that opened it. Re-authentication sends that
 * request again, so it must log in as the session's user: by the user's id and password, or by an
 * identity of the user.
 */
public class SessionManager {
    private volatile SessionRequest request;
    private volatile String sessionId;

    /** Null before the first session. */
    public String getSessionId() {
        return sessionId;
    }

    public SessionRequest getRequest() {
        return request;
    }

    public void start(SessionRequest request, SessionBundle session) {
        this.request = request;
        // Only the id is kept from the bundle, and the session must not be null.
        this.sessionId = session.sessionId;
    }
}
