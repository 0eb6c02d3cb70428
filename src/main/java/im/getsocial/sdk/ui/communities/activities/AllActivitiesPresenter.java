/*
 * Loads a feed with only activities: there is no announcements request and no slot ordering. The
 * first page is prepended to the list store rather than appended, while nextCursor and loading are
 * handled as in the parent.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.communities.PostActivityTarget;

public class AllActivitiesPresenter extends ActivityListPresenter {
    public AllActivitiesPresenter(PostActivityTarget target, ActivitiesQueryProvider queryProvider) {
        super(target, queryProvider);
    }

    @Override
    public final void loadAll() {
        Communities.getActivities(createQuery(), result -> {
            AllActivitiesPresenter.this.nextCursor = result.nextCursor();
            AllActivitiesPresenter.this.listStore().prepend(result.getEntries());
            AllActivitiesPresenter.this.controller().hideLoading();
        }, getSocialError -> {
            AllActivitiesPresenter.this.controller().hideLoading();
            AllActivitiesPresenter.this.controller().onLoadFailed(getSocialError);
        });
    }
}
