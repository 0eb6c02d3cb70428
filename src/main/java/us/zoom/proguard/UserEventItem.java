package us.zoom.proguard;

/**
 * A participant in a join or leave event (ZmConfUICmdType.USER_EVENTS), by node id.
 */
public class UserEventItem {
    private final long userId;

    public UserEventItem(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
