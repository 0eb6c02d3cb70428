/*
 * An immutable holder of the found activities, kept by reference; CommunitiesMapper returns it
 * from the server's answer unchanged.
 */
package im.getsocial.sdk.communities;

import java.util.List;

/** The activities a search found. */
public final class SearchResult {
    private final List<GetSocialActivity> activities;

    public SearchResult(List<GetSocialActivity> activities) {
        this.activities = activities;
    }

    public List<GetSocialActivity> getActivities() {
        return activities;
    }
}
