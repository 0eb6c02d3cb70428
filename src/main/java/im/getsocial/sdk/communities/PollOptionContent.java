/*
 * A mutable builder: each with method sets one field and returns this, so calls chain and a later
 * call overwrites an earlier one.
 */
package im.getsocial.sdk.communities;

/** One option of a new poll; without an option id the server gives it one. */
public final class PollOptionContent {
    private String optionId;
    private String text;
    /**
     * AttachmentsUploader replaces this through withAttachment, with the uploaded copy or with
     * null when the option had no media.
     */
    private MediaAttachment attachment;

    public PollOptionContent withOptionId(String optionId) {
        this.optionId = optionId;
        return this;
    }

    public PollOptionContent withText(String text) {
        this.text = text;
        return this;
    }

    public PollOptionContent withAttachment(MediaAttachment attachment) {
        this.attachment = attachment;
        return this;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getText() {
        return text;
    }

    public MediaAttachment getAttachment() {
        return attachment;
    }
}
