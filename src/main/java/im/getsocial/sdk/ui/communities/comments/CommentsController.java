/*
 * Drives the comments screen. create builds a CommentsPresenter that targets comments on the
 * activity and shares the feed's store, and the view's clicks come back through the listener from
 * createActionListener. Likes and deletes compare ids with the presenter's latest copy to choose
 * between the activity-level and the comment-level presenter methods. Likes and posts first go to
 * uiActionListener and run only when it calls proceed. Results arrive through showActivities,
 * onEmpty, onLoadFailed, onPosted and onActivityDeleted, and each one updates the view.
 */
package im.getsocial.sdk.ui.communities.comments;

import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.CommunitiesAction;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Mention;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.User;
import im.getsocial.sdk.ui.UiAction;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;
import im.getsocial.sdk.ui.communities.feed.ui.ActivityFeedView;

import java.util.List;

/**
 * Controller for an activity's comments. The commented activity's like goes to the comments
 * presenter, which keeps the feed's copy in step; a comment's like to the comments themselves.
 */
public final class CommentsController extends CommentsContract.Controller {
    private CommentsController(CommentsContract.View view, CommentsContract.Presenter presenter) {
        super(view, presenter);
    }

    /** The comments of the activity of a feed, with the feed's store and the permissions it bound. */
    public static CommentsController create(CommentsContract.View view, GetSocialActivity activity, ActivityStore<String, GetSocialActivity> store,
                                            ActivityPermissions permissions, CommunitiesEntityType entityType, boolean allowInteraction) {
        // The target is PostActivityTarget.comment with the activity's id, so whatever is posted
        // here becomes a comment on that activity.
        return new CommentsController(view, new CommentsPresenter(PostActivityTarget.comment(activity.getId()), activity, store, permissions, entityType, allowInteraction));
    }

    private boolean isCommented(GetSocialActivity activity) {
        // Compares ids with the presenter's latest copy, not object identity, so an updated copy
        // of the commented activity still matches.
        return activity.getId().equals(presenter().getActivity().getId());
    }

    @Override
    public String title() {
        return localization.strings().commentsTitle;
    }

    @Override
    public String screenName() {
        return "comments";
    }

    @Override
    protected void reportActivity(GetSocialActivity activity) {
        // Progress shows as soon as a reason is picked; the presenter then reports the activity
        // captured when the menu opened.
        view().showReportDialog(reason -> {
            view().showProgress();
            presenter().report(activity, reason);
        });
    }

    @Override
    protected void onDelete(GetSocialActivity activity) {
        // The choice between deleting the commented activity and deleting a comment is made only
        // after the user confirms.
        view().showConfirmDialog(localization.strings().deleteActivityConfirmation, () -> {
            if (isCommented(activity)) {
                presenter().deleteMainActivity(activity);
            } else {
                presenter().deleteActivity(activity);
            }
            // The confirm dialog is dismissed whichever of the two deletes ran.
            view().dismissDialog();
        });
    }

    @Override
    protected void requestPost(UiAction.Pending pending) {
        // The pending post runs only when the UI action listener calls proceed.
        uiActionListener.onUiAction(UiAction.POST_ACTIVITY, pending);
    }

    @Override
    protected ActivityFeedView.ActionListener createActionListener() {
        return new ActivityFeedView.ActionListener() {
            @Override
            public void onLikeClicked(GetSocialActivity activity) {
                // When the listener lets the like proceed, the commented activity toggles through
                // the presenter's own toggleLike, and a comment toggles through toggleLike with
                // that comment.
                uiActionListener.onUiAction(UiAction.LIKE_ACTIVITY, () -> {
                    if (isCommented(activity)) {
                        presenter().toggleLike();
                    } else {
                        presenter().toggleLike(activity);
                    }
                });
            }

            @Override
            public void onMenuClicked(GetSocialActivity activity) {
                showActivityMenu(activity);
            }

            /** The comments are on screen already. */
            @Override
            public void onCommentClicked(GetSocialActivity activity) {
            }

            @Override
            public void onReactionsClicked(GetSocialActivity activity) {
                showReactions(activity);
            }

            /** The comments are on screen already. */
            @Override
            public void onActivityClicked(GetSocialActivity activity) {
            }

            @Override
            public void onUserClicked(User user) {
                openUser(user);
            }

            @Override
            public void onShare(GetSocialActivity activity) {
                shareActivity(activity);
            }

            @Override
            public void onMentionClicked(Mention mention) {
                openMention(mention);
            }

            @Override
            public void onTagClicked(String tag) {
                openTag(tag);
            }

            @Override
            public void onPin(GetSocialActivity activity) {
                // ActivityFeedView.pinActivity moves that row to the top and scrolls there.
                view().pinActivity(activity);
            }
        };
    }

    @Override
    public void reload() {
        // reset comes before loadComments, so loading starts again from the first page.
        view().showProgress();
        presenter().reset();
        presenter().loadComments();
    }

    @Override
    public void loadMore() {
        // ActivityFeedView calls this whenever the bottom of the list is on screen, so it can
        // arrive many times for the same page.
        presenter().loadMore();
    }

    @Override
    public void showActivities(List<GetSocialActivity> comments) {
        // Progress hides first; setActivities then redraws every row from the new list.
        view().hideProgress();
        view().setActivities(comments);
    }

    /** Commenting needs the permission to comment and to interact. */
    @Override
    public void setPermissions(ActivityPermissions permissions, CommunitiesEntityType entityType, boolean allowInteraction) {
        // enablePosting runs only when interaction is allowed and COMMENT is permitted; nothing
        // here hides the composer again.
        if (allowInteraction && permissions.hasPermission(CommunitiesAction.COMMENT)) {
            enablePosting();
        }
        // The view keeps these values to enable each row's like button and to pass them on to any
        // comments screen it opens.
        view().bindPermissions(permissions, entityType, allowInteraction);
    }

    @Override
    public void onEmpty() {
        // An empty page shows the end-of-list marker.
        view().showEndOfList();
    }

    @Override
    public void onLoadFailed(GetSocialError error) {
        showError(error);
    }

    @Override
    public void onPosted() {
        // Scrolling to the top brings the newest comment into view, since comments come newest
        // first.
        view().clearInput();
        view().hideKeyboard();
        view().scrollToTop();
    }

    @Override
    public void onActivityDeleted() {
        // Dismisses the dialog this view sits in; a view that was not opened through showScreen
        // stays.
        view().close();
    }

    @Override
    public void showActivity(GetSocialActivity activity) {
        // ActivityFeedView keeps this copy and redraws it on every render until the next call.
        view().showHeader(activity);
    }
}
