/*
 * Implementations choose the ActivitiesQuery behind a feed; callers just call getQuery.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.communities.ActivitiesQuery;

/** The query of a feed's activities. */
public interface ActivitiesQueryProvider {
    ActivitiesQuery getQuery();
}
