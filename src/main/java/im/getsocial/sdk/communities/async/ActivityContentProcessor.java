/*
 * Narrows AttachmentsUploader.upload to activity content and activity results. process uploads the
 * content's media and then runs the call, or returns the upload failure without running it.
 */
package im.getsocial.sdk.communities.async;

import im.getsocial.sdk.communities.ActivityContent;
import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.internal.Result;

import java.util.function.Supplier;

/** AttachmentsUploader for activity content, under the name CreateActivityTask uses. */
public final class ActivityContentProcessor extends AttachmentsUploader {
    public Result<GetSocialActivity> process(ActivityContent content, Supplier<Result<GetSocialActivity>> call) {
        return upload(content, call);
    }
}
