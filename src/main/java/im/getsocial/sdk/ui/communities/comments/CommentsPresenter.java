/*
 * Backs the comments screen for one activity: it pages its comments 15 at a time, posts new ones,
 * and keeps the commented activity in step with a shared ActivityStore. The constructor registers
 * this presenter as the observer of that activity and starts a refresh, so store updates for it
 * arrive in onChanged, which replaces the cached activity and redraws it. Likes are written to the
 * store at once and rolled back on failure. An ACTIVITY_NOT_FOUND error removes the activity from
 * the store, but onActivityDeleted fires only after this presenter deleted the activity itself.
 */
package im.getsocial.sdk.ui.communities.comments;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.ErrorCode;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.store.ActivityStore;
import im.getsocial.sdk.ui.communities.feed.util.ActivityHelper;

import java.util.Collections;

class CommentsPresenter extends CommentsContract.Presenter implements ActivityStore.Listener<String, GetSocialActivity> {
                // Set once this presenter deleted the commented activity itself.
                private boolean deleted;
                private GetSocialActivity activity;
                /**
                 * Permissions, entity type and interaction flag come from the caller, and
                 * applyPermissions passes them on unchanged.
                 */
                private boolean canInteract;
                private CommunitiesEntityType entityType;
                private final ActivityPermissions permissions;
                private final ActivityStore<String, GetSocialActivity> store;

    CommentsPresenter(PostActivityTarget target, GetSocialActivity getSocialActivity, ActivityStore<String, GetSocialActivity> store, ActivityPermissions activityPermissions, CommunitiesEntityType communitiesEntityType, boolean canInteract) {
        super(target);
        this.permissions = activityPermissions;
        this.entityType = communitiesEntityType;
        this.canInteract = canInteract;
        this.activity = getSocialActivity;
        this.store = store;
        // Observing starts before refreshActivity, so the fetched copy written with store.update
        // can come back through onChanged.
        store.observe(getSocialActivity, this);
        refreshActivity();
    }

    @Override
    public final void loadComments() {
        Communities.getActivities(createQuery(), result -> {
            CommentsPresenter.this.nextCursor = result.nextCursor();
            CommentsPresenter.this.listStore().append(result.getEntries());
            CommentsPresenter.this.controller().hideLoading();
        }, getSocialError -> {
            // A missing parent activity is handled by handleActivityNotFound alone; in that case
            // loading is not hidden and onLoadFailed is not called.
            if (!CommentsPresenter.this.handleActivityNotFound(getSocialError)) {
                CommentsPresenter.this.controller().hideLoading();
                CommentsPresenter.this.controller().onLoadFailed(getSocialError);
            }
        });
    }

    @Override
    public final void post(ActivityContent activityContent) {
        Communities.postActivity(activityContent, PostActivityTarget.comment(this.activity.getId()), getSocialActivity -> {
            // The parent activity is fetched again after each posted comment, and the new comment
            // goes to the top of the list.
            CommentsPresenter.this.refreshActivity();
            CommentsPresenter.this.listStore().prepend(Collections.singletonList(getSocialActivity));
            CommentsPresenter.this.controller().onPosted();
        }, getSocialError -> CommentsPresenter.this.controller().onPostFailed(getSocialError));
    }

    @Override
    public final void onChanged(String id, GetSocialActivity getSocialActivity) {
        // A null value means the activity left the store. The controller is told only when
        // deleteMainActivity set deleted, so a removal caused by a not-found error shows just its
        // error.
        if (getSocialActivity == null) {
            if (this.deleted) {
                controller().onActivityDeleted();
            }
        } else {
            this.activity = getSocialActivity;
            controller().showActivity(this.activity);
        }
    }

    @Override
    public final void deleteActivity(GetSocialActivity getSocialActivity) {
        // The argument is the comment being deleted, but the store update applies to the parent,
        // passing it through ActivityHelper.withCommentRemoved before the inherited delete runs.
        this.store.update(ActivityHelper.withCommentRemoved(this.activity));
        super.deleteActivity(getSocialActivity);
    }

    @Override
    public final void applyPermissions() {
        controller().setPermissions(this.permissions, this.entityType, this.canInteract);
    }

    @Override
    protected final boolean handleSpecificError(GetSocialError getSocialError) {
        return handleActivityNotFound(getSocialError);
    }

    @Override
    protected final PagingQuery<ActivitiesQuery> createQuery() {
        // Comments are queried as activities under the parent's id, 15 per page.
        return new PagingQuery<>(ActivitiesQuery.commentsToActivity(this.activity.getId())).withLimit(15);
    }

    @Override
    public final void toggleLike() {
        // getSocialActivity is the state before the tap and decides the request: if its reactions
        // already contain like, removeReaction is sent, otherwise setReaction. The rollback's
        // identity check compares against this.activity, which onChanged replaces on each store
        // update.
        final GetSocialActivity getSocialActivity = this.activity;
        final GetSocialActivity toggled = ActivityHelper.withLikeToggled(getSocialActivity);
        // Shown at once; restored on failure unless the activity changed meanwhile.
        this.store.update(toggled);
        if (getSocialActivity.getMyReactions().contains("like")) {
            Communities.removeReaction("like", getSocialActivity.getId(), () -> {
            }, getSocialError -> {
                if (toggled == CommentsPresenter.this.activity) {
                    CommentsPresenter.this.store.update(getSocialActivity);
                }
                // After any rollback, not-found and common errors go to their own helpers; only
                // the remaining errors are shown directly.
                if (!CommentsPresenter.this.handleActivityNotFound(getSocialError) && !CommentsPresenter.this.handleCommonError(getSocialError)) {
                    CommentsPresenter.this.controller().showError(getSocialError);
                }
            });
        } else {
            Communities.setReaction("like", getSocialActivity.getId(), () -> {
            }, getSocialError -> {
                if (toggled == CommentsPresenter.this.activity) {
                    CommentsPresenter.this.store.update(getSocialActivity);
                }
                if (!CommentsPresenter.this.handleActivityNotFound(getSocialError) && !CommentsPresenter.this.handleCommonError(getSocialError)) {
                    CommentsPresenter.this.controller().showError(getSocialError);
                }
            });
        }
    }

    @Override
    public final GetSocialActivity getActivity() {
        return this.activity;
    }

    @Override
    public final void deleteMainActivity(GetSocialActivity getSocialActivity) {
        // deleted is set before the store removal so that onChanged, when it receives the null,
        // reports the deletion to the controller.
        super.deleteActivity(getSocialActivity);
        this.deleted = true;
        this.store.remove(getSocialActivity);
    }

    private void refreshActivity() {
        // When the refresh fails, only ACTIVITY_NOT_FOUND leads to any action; for other errors
        // the helper returns false and nothing else happens.
        Communities.getActivity(this.activity.getId(), this.store::update, this::handleActivityNotFound);
    }

    private boolean handleActivityNotFound(GetSocialError getSocialError) {
        // Returns true only for ACTIVITY_NOT_FOUND once it has been handled, so callers can skip
        // their own error handling.
        if (getSocialError.getCode() != ErrorCode.ACTIVITY_NOT_FOUND) {
            return false;
        }
        this.store.remove(this.activity);
        controller().showError(getSocialError);
        return true;
    }
}
