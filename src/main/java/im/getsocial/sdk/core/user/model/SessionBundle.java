/*
 * Collects what one authentication yields into a mutable holder that is filled piece by piece.
 * Every field is public and also has a setter, most of them an overload of put picked by the
 * argument's static type. Nothing is checked or copied on the way in.
 */
package im.getsocial.sdk.core.user.model;

import im.getsocial.sdk.internal.callbacks.NetworkUsage;
import im.getsocial.sdk.internal.callbacks.Timing;
import im.getsocial.sdk.notifications.internal.settings.NotificationSettings;

import java.util.Map;

/** What an authentication gives back: the session, the user's basics and the settings for this session. */
public final class SessionBundle {
    public String displayName;
    /** The server's time when the session started, in milliseconds since the epoch. */
    public Long serverTime;
    /** Provider id to provider user id. */
    public Map<String, String> identities;
    /** The application's settings. */
    public Map<String, String> appSettings;
    public NotificationSettings notificationSettings;
    /**
     * Set through setSessionId rather than a put overload, because put(String) already sets
     * displayName.
     */
    public String sessionId;
    /** The id of the user the session is for. */
    public String userId;
    public Timing timing;
    public NetworkUsage networkUsage;

    public void put(String displayName) {
        this.displayName = displayName;
    }

    /**
     * A primitive long argument autoboxes to this overload, while a bare null matches several
     * overloads and needs a cast to compile.
     */
    public void put(Long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Any Map<String, String> passed to put lands here in identities, never in appSettings.
     */
    public void put(Map<String, String> identities) {
        this.identities = identities;
    }

    /**
     * App settings have the same Map type as identities, so they need a separately named setter;
     * put(map) would set identities instead.
     */
    public void putAppSettings(Map<String, String> appSettings) {
        this.appSettings = appSettings;
    }

    public void put(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public void put(Timing timing) {
        this.timing = timing;
    }

    public void put(NetworkUsage networkUsage) {
        this.networkUsage = networkUsage;
    }

    /** Sets the session id. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
