/*
 * Fetches announcements matching a query off the caller's thread and passes the activity list to
 * successCallback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.communities.AnnouncementsQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;

import java.util.List;

public class GetAnnouncementsTask extends BaseTask
{
    public final void execute(final AnnouncementsQuery announcementsQuery, Callback<List<GetSocialActivity>> successCallback, FailureCallback failureCallback)
    {
        // No validation stage is given, so the query reaches the repository as passed.
        runAsync(() -> repository().getAnnouncements(announcementsQuery), successCallback, failureCallback);
    }
}
