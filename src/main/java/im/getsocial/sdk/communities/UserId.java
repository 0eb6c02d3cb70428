package im.getsocial.sdk.communities;

/** The id of a user. */
public final class UserId {
    private final String id;

    UserId(String id) {
        this.id = id;
    }

    public static UserId create(String id) {
        return new UserId(id);
    }

    public String asString() {
        return id;
    }

    public UserIdList toUserIdList() {
        return UserIdList.create(id);
    }
}
