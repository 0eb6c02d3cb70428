/*
 * An immutable value object: the constructor sets every field once, each getter returns it
 * unchanged, and the sender is the very User reference that was passed in.
 */
package im.getsocial.sdk.notifications;

import im.getsocial.sdk.communities.User;

/** A notification of the current user: its kind, status ("unread" until set otherwise), text, the user who caused it, and when (milliseconds since the epoch). */
public final class Notification {
    private final String id;
    private final String type;
    /**
     * Stored exactly as given; nothing here checks it against "unread" or any other value.
     */
    private final String status;
    private final String text;
    private final User sender;
    private final long createdAt;

    public Notification(String id, String type, String status, String text, User sender, long createdAt) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.text = text;
        this.sender = sender;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public User getSender() {
        return sender;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
