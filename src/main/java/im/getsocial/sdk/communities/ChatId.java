/*
 * Each create factory fills exactly one field and leaves the other null, so readers check which of
 * getId and getUserId is set.
 */
package im.getsocial.sdk.communities;

/** A chat, named by its id or by the other user in it. */
public final class ChatId {
    private final String id;
    private final UserId userId;

    private ChatId(String id, UserId userId) {
        this.id = id;
        this.userId = userId;
    }

    public static ChatId create(String id) {
        return new ChatId(id, null);
    }

    public static ChatId create(UserId userId) {
        return new ChatId(null, userId);
    }

    public String getId() {
        return id;
    }

    public UserId getUserId() {
        return userId;
    }
}
