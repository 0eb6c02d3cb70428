/*
 * Loads and posts activities for one feed target and decides what the user may do there. Queries
 * come from the ActivitiesQueryProvider, 25 per page. loadAll requests announcements and the first
 * activity page at once and applies both through OrderedCallbacks, so announcements end up above
 * activities. applyPermissions picks permissions from the target type, fetching topic or group
 * settings when needed, and hands them to the controller's setPermissions. A posted activity is
 * prepended to the list store before the controller is told.
 */
package im.getsocial.sdk.ui.communities.activities;

import im.getsocial.sdk.Communities;
import im.getsocial.sdk.GetSocial;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.CommunitiesEntityType;
import im.getsocial.sdk.communities.CommunitiesQueryAccessors;
import im.getsocial.sdk.communities.CurrentUser;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.ui.communities.feed.permissions.ActivityPermissions;
import im.getsocial.sdk.ui.communities.feed.permissions.PermissionSettings;
import im.getsocial.sdk.ui.internal.util.OrderedCallbacks;

import java.util.Collections;

public class ActivityListPresenter extends ActivitiesContract.Presenter {
    private final ActivitiesQueryProvider provider;

    public ActivityListPresenter(PostActivityTarget target, ActivitiesQueryProvider queryProvider) {
        super(target);
        this.provider = queryProvider;
    }

    @Override
    protected final PagingQuery<ActivitiesQuery> createQuery() {
        return new PagingQuery<>(this.provider.getQuery()).withLimit(25);
    }

    @Override
    public final void applyPermissions() {
        // For example, a USER target whose id matches the signed-in user gets ALLOW_ALL, while
        // another user's timeline, or no signed-in user, gets ALLOW_INTERACT. A TOPIC or GROUP
        // target with an empty id falls through to ALLOW_INTERACT without a network call.
        CommunitiesEntityType type = this.target.type();
        if (type == CommunitiesEntityType.USER) {
            String id = this.target.id();
            CurrentUser currentUser = GetSocial.getCurrentUser();
            if (currentUser == null || !currentUser.getId().equals(id)) {
                controller().setPermissions(ActivityPermissions.ALLOW_INTERACT, type, true);
                return;
            } else {
                controller().setPermissions(ActivityPermissions.ALLOW_ALL, type, true);
                return;
            }
        }
        if (type == CommunitiesEntityType.APP) {
            controller().setPermissions(ActivityPermissions.ALLOW_ALL, type, true);
        } else if (type == CommunitiesEntityType.TOPIC && !this.target.id().isEmpty()) {
            // Permissions arrive only when the topic fetch completes; on failure only the error is
            // shown and setPermissions is never called.
            Communities.getTopic(this.target.id(),
                    topic -> ActivityListPresenter.this.controller().setPermissions(new PermissionSettings(topic.getSettings()), type, true),
                    getSocialError -> ActivityListPresenter.this.controller().showError(getSocialError));
        } else if (type != CommunitiesEntityType.GROUP || this.target.id().isEmpty()) {
            controller().setPermissions(ActivityPermissions.ALLOW_INTERACT, type, true);
        } else {
            // The group's settings decide the permissions, and interaction is allowed only when
            // the user has a membership in the group.
            Communities.getGroup(this.target.id(),
                    group -> ActivityListPresenter.this.controller().setPermissions(new PermissionSettings(group.getSettings()), type, group.getMembership() != null),
                    getSocialError -> ActivityListPresenter.this.controller().showError(getSocialError));
        }
    }

    @Override
    public final void post(ActivityContent activityContent) {
        // APP targets are posted to the timeline instead of to the target itself.
        Communities.postActivity(activityContent, this.target.type() == CommunitiesEntityType.APP ? PostActivityTarget.timeline() : this.target, getSocialActivity -> {
            ActivityListPresenter.this.listStore().prepend(Collections.singletonList(getSocialActivity));
            ActivityListPresenter.this.controller().onPosted();
        }, getSocialError -> ActivityListPresenter.this.controller().onPostFailed(getSocialError));
    }

    @Override
    public void loadAll() {
        // Results are applied in slot order: announcements first, then activities.
        final OrderedCallbacks callbacks = new OrderedCallbacks(2);
        ActivitiesQuery query = this.provider.getQuery();
        // The announcements query reuses the target of the provider's query, so both requests
        // cover the same feed.
        Communities.getAnnouncements(CommunitiesQueryAccessors.newAnnouncementsQuery(CommunitiesQueryAccessors.getTarget(query), null),
                list -> callbacks.complete(0, () -> ActivityListPresenter.this.listStore().prepend(list)),
                // A failed announcement fetch shows its error in slot 0, so the activities still follow.
                getSocialError -> callbacks.complete(0, () -> ActivityListPresenter.this.controller().showError(getSocialError)));
        // Only slot 1 sets nextCursor and hides loading, so loading ends after both results are
        // applied. If this slot fails, announcements already prepended in slot 0 make the store
        // non-empty, which keeps onLoadFailed from showing its placeholder.
        Communities.getActivities(createQuery(), result -> callbacks.complete(1, () -> {
            ActivityListPresenter.this.nextCursor = result.nextCursor();
            ActivityListPresenter.this.listStore().append(result.getEntries());
            ActivityListPresenter.this.controller().hideLoading();
        }), getSocialError -> callbacks.complete(1, () -> {
            ActivityListPresenter.this.controller().hideLoading();
            ActivityListPresenter.this.controller().onLoadFailed(getSocialError);
        }));
    }

    @Override
    protected final boolean handleSpecificError(GetSocialError getSocialError) {
        // No error is treated as specific to this presenter.
        return false;
    }
}
