package im.getsocial.sdk.communities;

/** A message of a chat; the time is in milliseconds since the epoch. */
public final class ChatMessage {
    private final String id;
    private final String text;
    private final User author;
    private final long sentAt;

    public ChatMessage(String id, String text, User author, long sentAt) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.sentAt = sentAt;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public User getAuthor() {
        return author;
    }

    public long getSentAt() {
        return sentAt;
    }
}
