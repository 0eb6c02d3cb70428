/*
 * Drives an activity feed screen: it turns the view's taps into presenter calls and turns
 * presenter results back into view states. Like and comment taps are wrapped as pending UiAction
 * work and handed to uiActionListener. Menu, reaction, user, share, mention and tag taps go to
 * inherited helpers. Load results come back from the presenter through showActivities, onEmpty or
 * onLoadFailed. setPermissions keeps the permission state and forwards it to the view. reload
 * resets the presenter before asking it to load again.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.ui.UiAction;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;
import im.getsocial.sdk.ui.internal.config.UiConfiguration;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ActivitiesController extends ActivitiesContract.Controller {
                /**
                 * These three fields hold the last values passed to setPermissions and stay unset
                 * until the presenter first calls it.
                 */
                boolean allowInteraction;
                CommunitiesEntityType entityType;
                ActivityPermissions permissions;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Receives the feed view's per-item callbacks and routes each one to the enclosing controller;
     * createActionListener creates a new one on each call.
     */
    private final class ActionCallbacks extends ActivityFeedView.ActionListener {
        private ActionCallbacks() {
        }

        @Override
        public final void onLikeClicked(final GetSocialActivity getSocialActivity) {
            // The toggle and the redraw happen only when uiActionListener runs the pending
            // LIKE_ACTIVITY work. The view is then refreshed with the copy read back from the list
            // store by id, not with the tapped instance, so it shows whatever toggleLike left in
            // the store.
            ActivitiesController.this.uiActionListener.onUiAction(UiAction.LIKE_ACTIVITY, () -> {
                ActivitiesContract.Presenter presenter = ActivitiesController.this.presenter();
                presenter.toggleLike(getSocialActivity);
                ActivitiesController.this.view().updateActivity(ActivitiesController.this.presenter().listStore().get(getSocialActivity.getId()));
            });
        }

        @Override
        public final void onMenuClicked(GetSocialActivity getSocialActivity) {
            ActivitiesController.this.showActivityMenu(getSocialActivity);
        }

        @Override
        public final void onCommentClicked(final GetSocialActivity getSocialActivity) {
            // Comments open only while the view is attached; a tap on a detached view is dropped
            // without reaching uiActionListener.
            if (ActivitiesController.this.view().isAttached()) {
                ActivitiesController.this.uiActionListener.onUiAction(UiAction.OPEN_COMMENTS, () -> ActivitiesController.this.view().openComments(getSocialActivity));
            }
        }

        @Override
        public final void onReactionsClicked(GetSocialActivity getSocialActivity) {
            ActivitiesController.this.showReactions(getSocialActivity);
        }

        @Override
        public final void onActivityClicked(final GetSocialActivity getSocialActivity) {
            // Tapping the activity body does exactly what the comment button does.
            if (ActivitiesController.this.view().isAttached()) {
                ActivitiesController.this.uiActionListener.onUiAction(UiAction.OPEN_COMMENTS, () -> ActivitiesController.this.view().openComments(getSocialActivity));
            }
        }

        @Override
        public final void onUserClicked(User user) {
            ActivitiesController.this.openUser(user);
        }

        @Override
        public final void onShare(GetSocialActivity getSocialActivity) {
            ActivitiesController.this.shareActivity(getSocialActivity);
        }

        @Override
        public final void onMentionClicked(Mention mention) {
            ActivitiesController.this.openMention(mention);
        }

        @Override
        public final void onTagClicked(String tag) {
            ActivitiesController.this.openTag(tag);
        }

        @Override
        public final void onPin(GetSocialActivity getSocialActivity) {
            // Pinning goes straight to the view, with no UiAction round trip.
            ActivitiesController.this.view().pinActivity(getSocialActivity);
        }
    }

    @Override
    protected final void onAttached() {
    }

    @Override
    protected final void onDetached() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public ActivitiesController(ActivitiesContract.View view, ActivitiesContract.Presenter presenter) {
        super(view, presenter);
    }

    @Override
    public final String title() {
        return this.localization.strings().activitiesTitle;
    }

    @Override
    protected final void reportActivity(final GetSocialActivity getSocialActivity) {
        // Nothing is reported until the user picks a reason, and progress is shown before the
        // presenter's report call starts.
        view().showReportDialog(new ActivityFeedView.ReportListener() {
            @Override
            public final void onReasonSelected(ReportingReason reportingReason) {
                ActivitiesController.this.view().showProgress();
                ActivitiesController.this.presenter().report(getSocialActivity, reportingReason);
            }
        });
    }

    @Override
    protected final void onDelete(final GetSocialActivity getSocialActivity) {
        // The delete call is made only after confirmation, and the dialog is dismissed as soon as
        // deleteActivity returns.
        view().showConfirmDialog(this.localization.strings().deleteActivityConfirmation, new ActivityFeedView.ConfirmListener() {
            @Override
            public final void onConfirmed() {
                ActivitiesController.this.presenter().deleteActivity(getSocialActivity);
                ActivitiesController.this.view().dismissDialog();
            }
        });
    }

    @Override
    protected final void requestPost(UiAction.Pending pending) {
        // Posting is gated by uiActionListener in the same way as likes: the pending post runs
        // only if the listener runs it.
        this.uiActionListener.onUiAction(UiAction.POST_ACTIVITY, pending);
    }

    @Override
    protected final ActivityFeedView.ActionListener createActionListener() {
        return new ActionCallbacks();
    }

    @Override
    public final void reload() {
        // Progress is shown first, then the presenter is reset before loadAll is called; in the
        // reverse order the reset would follow a load that has already been requested.
        view().showProgress();
        presenter().reset();
        presenter().loadAll();
    }

    @Override
    public final void loadMore() {
        presenter().loadMore();
    }

    @Override
    public final void showActivities(List<GetSocialActivity> list) {
        // The list is always handed to the view, even when it is empty. An empty list shows the
        // empty state and returns before showList.
        view().hideProgress();
        view().setActivities(list);
        if (list.isEmpty()) {
            view().showEmptyState();
            return;
        }
        view().hideEmptyState();
        view().showList();
    }

    @Override
    public final void setPermissions(ActivityPermissions activityPermissions, CommunitiesEntityType communitiesEntityType, boolean allowInteraction) {
        // Posting is switched on here only when POST is granted; no branch in this method turns it
        // off.
        if (activityPermissions.hasPermission(CommunitiesAction.POST)) {
            enablePosting();
        }
        this.allowInteraction = allowInteraction;
        this.entityType = communitiesEntityType;
        this.permissions = activityPermissions;
        view().bindPermissions(activityPermissions, communitiesEntityType, allowInteraction);
    }

    @Override
    public final void onEmpty() {
        view().showEndOfList();
    }

    @Override
    public final void onLoadFailed(GetSocialError getSocialError) {
        showError(getSocialError);
        // The error is always shown, but the placeholder replaces the feed only when the store
        // holds no items, so a failed load keeps what is already listed.
        if (presenter().listStore().items().isEmpty()) {
            view().showPlaceholder(this.localization.strings().loadErrorTitle, this.localization.strings().loadErrorMessage, UiConfiguration.getInstance().getConfig().placeholders().error().image());
        }
    }

    @Override
    public final void onPosted() {
        // After a successful post the input is cleared and the feed scrolls to the top, where the
        // presenters prepend the new activity.
        view().clearInput();
        view().hideKeyboard();
        view().scrollToTop();
    }

    @Override
    public final String screenName() {
        return "activities";
    }
}
