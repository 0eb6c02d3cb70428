package im.getsocial.sdk.communities;

/** A chat between the current user and one other user, with its latest message (null before the first). */
public final class Chat {
    private final String id;
    private final User otherMember;
    private final ChatMessage lastMessage;

    public Chat(String id, User otherMember, ChatMessage lastMessage) {
        this.id = id;
        this.otherMember = otherMember;
        this.lastMessage = lastMessage;
    }

    public String getId() {
        return id;
    }

    public User getOtherMember() {
        return otherMember;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }
}
