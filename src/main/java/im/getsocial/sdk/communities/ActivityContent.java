package im.getsocial.sdk.communities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What an activity or a comment is made of: its text, an optional poll, media, labels and properties. */
public final class ActivityContent {
    private String text;
    private PollContent poll;
    private final List<String> labels = new ArrayList<>();
    private final Map<String, String> properties = new HashMap<>();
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

    public ActivityContent addLabels(List<String> labels) {
        this.labels.addAll(labels);
        return this;
    }

    public ActivityContent addProperty(String key, String value) {
        properties.put(key, value);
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

    public List<String> getLabels() {
        return labels;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /** Each is replaced by its uploaded self when the content is posted. */
    public List<MediaAttachment> getMediaAttachments() {
        return mediaAttachments;
    }
}
