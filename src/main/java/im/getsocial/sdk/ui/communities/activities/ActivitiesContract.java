/*
 * Ties a feed's view, controller and presenter together on top of FeedContract. The controller's
 * load is final, so every feed controller starts the same way: it shows progress, then asks the
 * presenter for the first page.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.impl.FeedContract;

import java.util.List;

/** A feed: the activities of one target, paged, with the target's announcements first. */
public final class ActivitiesContract {
    private ActivitiesContract() {
    }

    /**
     * Adds to the feed view the two ways its rows change: one activity's new copy, or a whole new
     * list.
     */
    public interface View extends FeedContract.View {
        /** Redraws the activity with this copy. */
        void updateActivity(GetSocialActivity activity);

        void setActivities(List<GetSocialActivity> activities);
    }

    public abstract static class Controller extends FeedContract.Controller<View, Presenter> {
        protected Controller(View view, Presenter presenter) {
            super(view, presenter);
        }

        @Override
        protected final void load() {
            // Progress is shown before loadAll, so it is already up while the first page loads.
            view().showProgress();
            presenter().loadAll();
        }
    }

    public abstract static class Presenter extends FeedContract.Presenter<Controller> {
        protected Presenter(PostActivityTarget target) {
            super(target);
        }

        /** The first page. */
        public abstract void loadAll();
    }
}
