/*
 * Declares the comments screen's view, controller and presenter on top of FeedContract. The view
 * extends the feed's view, so one view class can show either screen. The controller's final load
 * shows the commented activity, then progress, then asks for the first page of comments. The
 * presenter also acts on the commented activity itself: it likes it, gives its latest copy and
 * deletes it.
 */
package im.getsocial.sdk.ui.communities.comments;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.activities.ActivitiesContract;
import im.getsocial.sdk.ui.communities.impl.FeedContract;

/** An activity above its comments, which are paged, newest first. */
public final class CommentsContract {
    private CommentsContract() {
    }

    /** Lists the comments as a feed view lists activities. */
    public interface View extends ActivitiesContract.View {
        /** Shows the commented activity above the comments. */
        void showHeader(GetSocialActivity activity);

        /** Takes the screen away. */
        void close();
    }

    public abstract static class Controller extends FeedContract.Controller<View, Presenter> {
        protected Controller(View view, Presenter presenter) {
            super(view, presenter);
        }

        @Override
        protected final void load() {
            // The header is drawn from the presenter's copy before any comment arrives, so the
            // activity is visible while the comments load.
            showActivity(presenter().getActivity());
            view().showProgress();
            presenter().loadComments();
        }

        /** The commented activity was deleted. */
        public abstract void onActivityDeleted();

        /** Shows this copy of the commented activity. */
        public abstract void showActivity(GetSocialActivity activity);
    }

    public abstract static class Presenter extends FeedContract.Presenter<Controller> {
        protected Presenter(PostActivityTarget target) {
            super(target);
        }

        /** The first page. */
        public abstract void loadComments();

        /** Likes the commented activity, or takes the like back. */
        public abstract void toggleLike();

        /** The latest copy of the commented activity. */
        public abstract GetSocialActivity getActivity();

        /**
         * Deletes the commented activity itself, not a comment; CommentsController picks this when
         * the id matches the commented activity's.
         */
        public abstract void deleteMainActivity(GetSocialActivity activity);
    }
}
