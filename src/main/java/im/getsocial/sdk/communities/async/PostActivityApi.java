/*
 * Posts an activity to a target in two stages: local poll checks, then an attachment upload
 * wrapping the create call. The create call is handed to AttachmentsUploader.upload as a supplier,
 * so the uploader decides when it runs. The request context is read from the injected provider
 * inside that supplier.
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
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.internal.context.provider.RequestContextProvider;

import java.util.List;

public class PostActivityApi extends BaseUseCase {

    /**
     * Injected provider that supplies the request context for the create call.
     */
    @Inject
    RequestContextProvider requestContextProvider;

    public final void postActivity(final ActivityContent activityContent, final PostActivityTarget target, final Callback<GetSocialActivity> callback, final FailureCallback errorCallback) {
        validateAndExecute(() -> {
            // Content without a poll skips every check and is valid.
            if (activityContent.getPoll() != null) {
                List<PollOptionContent> pollOptions = activityContent.getPoll().getPollOptions();
                // A poll must have at least one option; this check uses the same error code 204 as
                // the other checks.
                if (pollOptions.size() == 0) {
                    return ValidationResult.invalid(new GetSocialError(204, "Poll Options can not be empty"));
                }
                for (final PollOptionContent optionContent : pollOptions) {
                    // A null optionId passes this check; only an explicitly empty one is rejected.
                    // For example, an empty string is invalid, while null moves on to the text
                    // check.
                    if (optionContent.getOptionId() != null && optionContent.getOptionId().isEmpty()) {
                        return ValidationResult.invalid(new GetSocialError(204, "Empty string is not a valid optionId"));
                    }

                    // Each option needs text or an attachment. The first failing option ends the
                    // loop, and its error is the one returned.
                    if (optionContent.getText() == null && optionContent.getAttachment() == null) {
                        return ValidationResult.invalid(new GetSocialError(204, "Text or Attachment is mandatory"));
                    }
                }
            }
            return ValidationResult.valid();
        }, () ->
                new AttachmentsUploader().upload(activityContent, () ->
                        getApi()
                                .createActivity(activityContent, target, requestContextProvider.get())),
                callback, errorCallback);
    }
}
