/*
 * Builds a post's content: createWithText starts it, withPoll and addMediaAttachment add to the
 * same object, and the getters expose the result to the posting code. getMediaAttachments returns
 * the live list, so changes made through it alter this content.
 */
package im.getsocial.sdk.communities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What an activity or a comment is made of: its text, an optional poll and media. */
public final class ActivityContent {
    private String text;
    private PollContent poll;
    /**
     * Starts empty and is only appended to, so attachments keep the order in which they were
     * added.
     */
    private final List<MediaAttachment> mediaAttachments = new ArrayList<>();

    public static ActivityContent createWithText(String text) {
        ActivityContent content = new ActivityContent();
        content.text = text;
        return content;
    }

    public ActivityContent withPoll(PollContent poll) {
        this.poll = poll;
        return this;
    }

    public ActivityContent addMediaAttachment(MediaAttachment attachment) {
        mediaAttachments.add(attachment);
        return this;
    }

    public String getText() {
        return text;
    }

    public PollContent getPoll() {
        return poll;
    }

    /** No labels are given to an activity. */
    public List<String> getLabels() {
        return Collections.emptyList();
    }

    /** No properties are given to an activity. */
    public Map<String, String> getProperties() {
        return Collections.emptyMap();
    }

    /** Each is replaced by its uploaded self when the content is posted. */
    public List<MediaAttachment> getMediaAttachments() {
        return mediaAttachments;
    }
}
