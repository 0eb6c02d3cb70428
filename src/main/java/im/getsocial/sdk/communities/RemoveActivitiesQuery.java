package im.getsocial.sdk.communities;

import java.util.List;

/** The ids of the activities to remove. */
public final class RemoveActivitiesQuery {
    List<String> ids;

    public List<String> getIds() {
        return ids;
    }
}
