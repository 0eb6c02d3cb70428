package im.getsocial.sdk.communities;

import java.util.List;

/** The ids of the groups to remove. */
public final class RemoveGroupsQuery {
    List<String> ids;

    public List<String> getIds() {
        return ids;
    }
}
