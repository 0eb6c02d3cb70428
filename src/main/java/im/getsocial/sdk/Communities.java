/*
 * Exposes the community features as static calls that each take a success callback and a
 * FailureCallback, and return nothing. Plain reads and setReaction go through the private
 * ServerCall, which hands a lambda over HadesClient to the BaseUseCase execute path. The other
 * calls give their arguments to a dedicated task or API class. Every call builds a fresh object,
 * so no state is shared between calls here, and results arrive only through the callbacks.
 */
package im.getsocial.sdk;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.communities.ActivitiesQuery;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.AnnouncementsQuery;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.Group;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.communities.ReactionsQuery;
import im.getsocial.sdk.communities.RemoveActivitiesQuery;
import im.getsocial.sdk.communities.ReportingReason;
import im.getsocial.sdk.communities.Topic;
import im.getsocial.sdk.communities.UserReactions;
import im.getsocial.sdk.communities.async.GetAnnouncementsTask;
import im.getsocial.sdk.communities.async.PostActivityApi;
import im.getsocial.sdk.communities.async.RemoveActivitiesApi;
import im.getsocial.sdk.communities.async.RemoveReactionTask;
import im.getsocial.sdk.communities.async.ReportActivityApi;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.callbacks.HadesClient;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;

import java.util.List;
import java.util.function.Function;

/** The communities: feeds and their activities, reactions, topics and groups. Results reach the callbacks on the main thread. */
public final class Communities {
    /**
     * The private constructor keeps the class a static entry point with no instances.
     */
    private Communities() {
    }

    public static void getActivities(PagingQuery<ActivitiesQuery> query, Callback<PagingResult<GetSocialActivity>> callback, FailureCallback failureCallback) {
        // The lambda is not run here; ServerCall passes it to execute, and it is applied to the
        // client from getApi only when execute runs the supplier.
        new ServerCall().run(client -> client.getActivities(query), callback, failureCallback);
    }

    public static void getActivity(String activityId, Callback<GetSocialActivity> callback, FailureCallback failureCallback) {
        new ServerCall().run(client -> client.getActivity(activityId), callback, failureCallback);
    }

    public static void getAnnouncements(AnnouncementsQuery query, Callback<List<GetSocialActivity>> callback, FailureCallback failureCallback) {
        // Announcements are not paged: the whole list comes back in one callback.
        new GetAnnouncementsTask().execute(query, callback, failureCallback);
    }

    public static void postActivity(ActivityContent content, PostActivityTarget target, Callback<GetSocialActivity> callback, FailureCallback failureCallback) {
        // Posting goes through PostActivityApi rather than ServerCall.
        new PostActivityApi().postActivity(content, target, callback, failureCallback);
    }

    public static void getReactions(PagingQuery<ReactionsQuery> query, Callback<PagingResult<UserReactions>> callback, FailureCallback failureCallback) {
        new ServerCall().run(client -> client.getReactions(query), callback, failureCallback);
    }

    /** Replaces the current user's reactions to the activity with this one. */
    public static void setReaction(String reaction, String activityId, CompletionCallback callback, FailureCallback failureCallback) {
        // The client takes the activity id first, the reverse of this method's parameter order.
        // Whatever value the call yields is dropped, because the adapter lambda turns it into a
        // no-argument CompletionCallback.onSuccess.
        new ServerCall().run(client -> client.setReaction(activityId, reaction), value -> callback.onSuccess(), failureCallback);
    }

    public static void removeReaction(String reaction, String activityId, CompletionCallback callback, FailureCallback failureCallback) {
        // Unlike setReaction, removal goes through RemoveReactionTask, which also takes the
        // activity id before the reaction.
        new RemoveReactionTask().execute(activityId, reaction, callback, failureCallback);
    }

    public static void reportActivity(String activityId, ReportingReason reason, String details, CompletionCallback callback, FailureCallback failureCallback) {
        new ReportActivityApi().reportActivity(activityId, reason, details, callback, failureCallback);
    }

    /** Only the author removes an activity; its comments go with it. */
    public static void removeActivities(RemoveActivitiesQuery query, CompletionCallback callback, FailureCallback failureCallback) {
        new RemoveActivitiesApi().removeActivities(query, callback, failureCallback);
    }

    public static void getTopic(String topicId, Callback<Topic> callback, FailureCallback failureCallback) {
        new ServerCall().run(client -> client.getTopic(topicId), callback, failureCallback);
    }

    public static void getGroup(String groupId, Callback<Group> callback, FailureCallback failureCallback) {
        new ServerCall().run(client -> client.getGroup(groupId), callback, failureCallback);
    }

    /** A server call that no use case of its own makes, run as the use cases run theirs. */
    private static final class ServerCall extends BaseUseCase {
        <T> void run(Function<HadesClient, ? extends Result<T>> call, Callback<T> callback, FailureCallback failureCallback) {
            // run is generic, so one ServerCall class serves every result type: the Function maps
            // the client to a Result of T, and the Callback of T receives it. getApi is called
            // inside the supplier, so the client is fetched within execute's flow rather than when
            // run is called.
            execute(() -> call.apply(getApi()), callback, failureCallback);
        }
    }
}
