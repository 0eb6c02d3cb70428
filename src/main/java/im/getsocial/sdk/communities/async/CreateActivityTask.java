/*
 * Posts new activity content to a topic asynchronously. The first lambda checks any attached poll.
 * The second runs the content through an ActivityContentProcessor wrapping the repository call.
 * The resulting GetSocialActivity goes to successCallback, or an error to failureCallback.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.GetSocialError;
import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.PollOptionContent;
import im.getsocial.sdk.communities.PostActivityTarget;
import im.getsocial.sdk.internal.ValidationResult;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.tasks.BaseTask;
import im.getsocial.sdk.internal.context.providers.ContextProvider;

import java.util.List;

public class CreateActivityTask extends BaseTask
{
    @Inject
    ContextProvider contextProvider;

    public final void execute(final ActivityContent activityContent, final String topicId, Callback<GetSocialActivity> successCallback, FailureCallback failureCallback)
    {
        runAsync(() -> {
                    // Content without a poll skips every check and goes straight to success.
                    if (activityContent.getPoll() != null)
                    {
                        final List<PollOptionContent> pollOptionContentList = activityContent.getPoll().getPollOptions();
                        // An empty option list fails with code 204 before any option is examined.
                        if (pollOptionContentList.size() == 0)
                        {
                            return ValidationResult.failure(new GetSocialError(204, "Poll Options can not be empty"));
                        }

                        for (final PollOptionContent pollOptionContent : pollOptionContentList)
                        {
                            // An option needs text or an attachment. The first option with both
                            // null ends the loop with a 204 failure, e.g. options [text "A",
                            // neither] fail on the second.
                            if (pollOptionContent.getText() == null && pollOptionContent.getAttachment() == null)
                            {
                                return ValidationResult.failure(new GetSocialError(204, "Text or Attachment is mandatory"));
                            }
                        }
                    }

                    return ValidationResult.success();
                },
                () -> {
                    // A fresh processor is made for each call. contextProvider.provide() is evaluated only
                    // when the processor runs the repository lambda, not when the task starts.
                    return new ActivityContentProcessor().process(activityContent, () -> repository().createActivity(activityContent, PostActivityTarget.topic(topicId), contextProvider.provide()));
                },
                successCallback, failureCallback);
    }
}
