/*
 * Defines the three parts of an activities screen and how they are wired together. A Controller is
 * built from a view and a presenter: its constructor gives the presenter its controller and binds
 * itself to the view, which then reports user actions to it. The presenter calls Communities and
 * keeps the activities in its list store, and the store's observer pushes every change to
 * controller.showActivities. Errors go back through the controller to the view. The controller
 * must exist before the presenter loads anything, because the presenter calls it from its
 * callbacks.
 */
package im.getsocial.sdk.ui.communities.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.ui.UiAction;
import im.getsocial.sdk.ui.UiActionListener;
import im.getsocial.sdk.ui.communities.activities.ActivitiesContract;
import im.getsocial.sdk.ui.communities.activities.ActivityListPresenter;
import im.getsocial.sdk.ui.communities.activities.AllActivitiesPresenter;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;
import im.getsocial.sdk.ui.communities.feed.util.ActivityHelper;
import im.getsocial.sdk.ui.internal.localization.Localization;

import java.util.Collections;
import java.util.List;

/**
 * The parts of a screen of activities (a feed, or an activity with its comments): the view shows,
 * the controller decides what the user's actions do, the presenter loads and changes the activities,
 * which it keeps in its list store.
 */
public final class FeedContract {
    private FeedContract() {
    }

    /** An Android view. */
    public interface View {
        Context getContext();

        /** Called once, by the controller made for the view; the view reports the user's actions to both. */
        void bind(Controller<?, ?> controller, ActivityFeedView.ActionListener actions);

        /** True while the view is on screen. */
        boolean isAttached();

        void openComments(GetSocialActivity activity);

        void openFeed(ActivitiesContract.Presenter presenter);

        void showLikers(GetSocialActivity activity, ActivityStore<String, GetSocialActivity> store);

        /** Keeps the activity at the top of the list. */
        void pinActivity(GetSocialActivity activity);

        void showMenu(String[] options, DialogInterface.OnClickListener listener);

        void showReportDialog(ActivityFeedView.ReportListener listener);

        void showConfirmDialog(String message, ActivityFeedView.ConfirmListener listener);

        void dismissDialog();

        void showProgress();

        void hideProgress();

        void showEmptyState();

        void hideEmptyState();

        void showList();

        void bindPermissions(ActivityPermissions permissions, CommunitiesEntityType entityType, boolean allowInteraction);

        /** Shows the composer. */
        void enablePosting();

        void showEndOfList();

        /** image: the path of an image in the assets. */
        void showPlaceholder(String title, String message, String image);

        void clearInput();

        void hideKeyboard();

        void scrollToTop();

        void showError(String message);
    }

    public abstract static class Controller<V extends View, P extends Presenter<?>> {
        /** Lets every action take effect at once. */
        protected UiActionListener uiActionListener = (action, pending) -> pending.proceed();
        protected final Localization localization = new Localization();
        private final V view;
        private final P presenter;
        private final ActivityFeedView.ActionListener actions;
        /**
         * Set on the first attach and never reset, so attaching the view again does not reload it.
         */
        private boolean loaded;

        /**
         * Order matters here. The presenter gets its controller first, so store updates and
         * callbacks can find it. createActionListener then runs inside this constructor, before a
         * subclass's own fields are initialized, so an override must not rely on them. The view is
         * bound last, with the finished listener. The cast is unchecked because P only bounds
         * Presenter to some controller type.
         */
        @SuppressWarnings("unchecked")
        protected Controller(V view, P presenter) {
            this.view = view;
            this.presenter = presenter;
            ((Presenter<Controller<V, P>>) presenter).controller = this;
            this.actions = createActionListener();
            view.bind(this, actions);
        }

        public final V view() {
            return view;
        }

        public final P presenter() {
            return presenter;
        }

        /** The view came on screen: the first time, the permissions are applied and the content loads. */
        public final void attach() {
            // Permissions are applied and load runs once per controller; onAttached runs on every
            // attach.
            if (!loaded) {
                loaded = true;
                presenter.applyPermissions();
                load();
            }
            onAttached();
        }

        public final void detach() {
            onDetached();
        }

        /** The user posts from the composer. */
        public final void post(ActivityContent content) {
            // The post is handed to requestPost as a pending action, so a subclass decides when,
            // or whether, presenter.post runs.
            requestPost(() -> presenter.post(content));
        }

        /**
         * Loads the first page. It is called once, from the first attach, after applyPermissions.
         */
        protected abstract void load();

        protected void onAttached() {
        }

        protected void onDetached() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public abstract String title();

        public abstract String screenName();

        protected abstract void reportActivity(GetSocialActivity activity);

        protected abstract void onDelete(GetSocialActivity activity);

        protected abstract void requestPost(UiAction.Pending pending);

        protected abstract ActivityFeedView.ActionListener createActionListener();

        public abstract void reload();

        public abstract void loadMore();

        public abstract void showActivities(List<GetSocialActivity> activities);

        public abstract void setPermissions(ActivityPermissions permissions, CommunitiesEntityType entityType, boolean allowInteraction);

        /** No more pages. */
        public abstract void onEmpty();

        public abstract void onLoadFailed(GetSocialError error);

        public abstract void onPosted();

        /**
         * Shows the error's message as is. The presenter's onFailure ends here when no other
         * handler took the error.
         */
        public void showError(GetSocialError error) {
            view.showError(error.getMessage());
        }

        public void hideLoading() {
            view.hideProgress();
        }

        public void onPostFailed(GetSocialError error) {
            showError(error);
        }

        protected final void enablePosting() {
            view.enablePosting();
        }

        /** The author may delete the activity, others report it; anyone may share or pin it. */
        protected final void showActivityMenu(GetSocialActivity activity) {
            // Without a current user, no activity counts as the user's own, so the first item is
            // always Report.
            CurrentUser me = GetSocial.getCurrentUser();
            boolean own = me != null && me.getId().equals(activity.getAuthor().getId());
            Localization.Strings strings = localization.strings();
            // The menu position picks the action. Item 0 is Delete for the author and Report for
            // anyone else, 1 is Share, and any other index is Pin. So the author tapping item 0
            // calls onDelete.
            view.showMenu(new String[] {own ? strings.delete : strings.report, strings.share, strings.pin}, (dialog, which) -> {
                if (which == 0 && own) {
                    onDelete(activity);
                } else if (which == 0) {
                    reportActivity(activity);
                } else if (which == 1) {
                    // Share and pin go through the listener made by createActionListener, which
                    // decides what they do.
                    actions.onShare(activity);
                } else {
                    actions.onPin(activity);
                }
            });
        }

        /** The users who liked the activity. */
        protected final void showReactions(GetSocialActivity activity) {
            // The likers screen is given this screen's list store along with the activity.
            view.showLikers(activity, presenter.listStore());
        }

        /** The user's feed. */
        protected final void openUser(User user) {
            openUserFeed(user.getId());
        }

        protected final void openMention(Mention mention) {
            openUserFeed(mention.getUserId());
        }

        private void openUserFeed(String userId) {
            PostActivityTarget target = PostActivityTarget.user(userId);
            // A user's feed opens with a new ActivityListPresenter whose query reads that user's
            // feed. Mentions reach it through their user id.
            view.openFeed(new ActivityListPresenter(target, () -> ActivitiesQuery.inFeed(target)));
        }

        /** The activities of the app's feed with the hashtag. */
        protected final void openTag(String tag) {
            PostActivityTarget target = PostActivityTarget.app();
            // The tag narrows the app-wide feed query to that single tag.
            view.openFeed(new AllActivitiesPresenter(target, () -> ActivitiesQuery.inFeed(target).withTags(Collections.singletonList(tag))));
        }

        /** Lets the user pick an app to send the activity's text with. */
        protected final void shareActivity(GetSocialActivity activity) {
            // Only the activity's text is sent, as plain text; its media attachments are not
            // included.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.getText());
            view.getContext().startActivity(Intent.createChooser(send, null));
        }
    }

    public abstract static class Presenter<C extends Controller<?, ?>> {
        /**
         * The reaction key for likes, matching ActivityHelper and the view model.
         */
        private static final String LIKE = "like";

        protected final PostActivityTarget target;
        /** The cursor of the next page; null or empty when there is none. */
        protected String nextCursor;
        /**
         * Set by the Controller constructor and null until then. The presenter must therefore be
         * given to a controller before anything loads or the store changes.
         */
        private C controller;
        /**
         * Items are keyed by GetSocialActivity::getId.
         */
        private final ActivityStore<String, GetSocialActivity> listStore = new ActivityStore<>(GetSocialActivity::getId);
        /**
         * Guards against a second next-page request while one is in flight.
         */
        private boolean loadingMore;

        protected Presenter(PostActivityTarget target) {
            this.target = target;
            // Every store change redraws the list with all its items. The lambda reads controller
            // only when it fires, not at construction.
            listStore.observeItems(() -> controller.showActivities(listStore.items()));
        }

        public final C controller() {
            return controller;
        }

        /** The activities the screen lists, which the screens opened from it share. */
        public final ActivityStore<String, GetSocialActivity> listStore() {
            return listStore;
        }

        /** Forgets the loaded activities, so that loading starts again from the first page. */
        public final void reset() {
            listStore.clear();
            // With the cursor cleared, loadMore reports onEmpty until a new first page sets the
            // cursor again.
            nextCursor = null;
        }

        public final void loadMore() {
            // A missing cursor means there is no further page; it also covers the state before any
            // first page has set one.
            if (nextCursor == null || nextCursor.isEmpty()) {
                controller.onEmpty();
                return;
            }
            // A repeated call while a page is loading is dropped, with no callback.
            if (loadingMore) {
                return;
            }
            loadingMore = true;
            // The query from createQuery is moved to the stored cursor. On success the flag is
            // cleared, the cursor is replaced by the result's, and the entries are appended; the
            // store observer then shows them.
            Communities.getActivities(createQuery().next(nextCursor), result -> {
                loadingMore = false;
                nextCursor = result.nextCursor();
                listStore.append(result.getEntries());
            }, error -> {
                // On failure the cursor is kept, so a later loadMore asks for the same page again.
                loadingMore = false;
                controller.onLoadFailed(error);
            });
        }

        /** Shows the new like state at once, and the old one again when the server refuses it. */
        public final void toggleLike(GetSocialActivity activity) {
            // The toggled copy is shown first. The server call is chosen from the original
            // activity, so one that was liked gets removeReaction and one that was not gets
            // setReaction.
            listStore.update(ActivityHelper.withLikeToggled(activity));
            if (activity.getMyReactions().contains(LIKE)) {
                Communities.removeReaction(LIKE, activity.getId(), () -> {
                }, error -> undoLike(activity, error));
            } else {
                Communities.setReaction(LIKE, activity.getId(), () -> {
                }, error -> undoLike(activity, error));
            }
        }

        private void undoLike(GetSocialActivity activity, GetSocialError error) {
            // Puts the original activity back, undoing the early change, then handles the error
            // like any other failure.
            listStore.update(activity);
            onFailure(error);
        }

        public final void report(GetSocialActivity activity, ReportingReason reason) {
            // The loading indicator is hidden whether the report succeeds or fails.
            Communities.reportActivity(activity.getId(), reason, null, () -> controller.hideLoading(), error -> {
                controller.hideLoading();
                onFailure(error);
            });
        }

        public void deleteActivity(GetSocialActivity activity) {
            // Unlike toggleLike, this leaves the activity in the list until the server confirms
            // the removal.
            Communities.removeActivities(RemoveActivitiesQuery.activityIds(Collections.singletonList(activity.getId())),
                    () -> listStore.remove(activity), this::onFailure);
        }

        /**
         * An error that every screen handles alike: the SDK is not initialized, so nothing loads. It is
         * reported as a failed load; true when it was that error.
         */
        protected final boolean handleCommonError(GetSocialError error) {
            if (error.getCode() != ErrorCode.SDK_NOT_INITIALIZED) {
                return false;
            }
            controller.onLoadFailed(error);
            return true;
        }

        private void onFailure(GetSocialError error) {
            // The subclass handler gets the first chance, then the SDK-not-initialized case. Only
            // an error that neither took is shown as a message.
            if (!handleSpecificError(error) && !handleCommonError(error)) {
                controller.showError(error);
            }
        }

        /**
         * Gives the query for this screen's activities; loadMore pages it with next.
         */
        protected abstract PagingQuery<ActivitiesQuery> createQuery();

        public abstract void applyPermissions();

        public abstract void post(ActivityContent content);

        /** True when the error was handled. */
        protected abstract boolean handleSpecificError(GetSocialError error);

        /** What the media viewer reports for the activity it shows, by its id. */
        public interface Listener {
            void onMoreClicked(String activityId);

            void onLikesClicked(String activityId);

            void onCommentsClicked(String activityId);

            void onLikeClicked(String activityId);
        }
    }
}
