/*
 * A snapshot of one activity: every field is final and set in the constructor, and the getters
 * return the fields unchanged, collections included, without copying. The counts and the current
 * user's reactions are the values held at construction, so reacting or commenting later does not
 * update this object.
 */
package im.getsocial.sdk.communities;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An activity (a post or a comment) as the current user sees it: its content and media, author, counts,
 * the current user's own reactions and whether it is bookmarked.
 */
public final class GetSocialActivity {
    private final String id;
    private final String text;
    private final User author;
    private final long createdAt;
    private final int commentsCount;
    private final Map<String, Integer> reactionsCount;
    private final Set<String> myReactions;
    private final Poll poll;
    private final boolean bookmarked;
    private final List<String> labels;
    private final Map<String, String> properties;
    private final List<MediaAttachment> mediaAttachments;

    /**
     * Arguments are matched by position, so callers must keep this order. The two strings id and
     * text could be swapped without a compile error.
     */
    public GetSocialActivity(String id, String text, User author, long createdAt, int commentsCount, Map<String, Integer> reactionsCount,
                             Set<String> myReactions, Poll poll, boolean bookmarked, List<String> labels, Map<String, String> properties,
                             List<MediaAttachment> mediaAttachments) {
        this.id = id;
        this.text = text;
        this.author = author;
        this.createdAt = createdAt;
        this.commentsCount = commentsCount;
        this.reactionsCount = reactionsCount;
        this.myReactions = myReactions;
        this.poll = poll;
        this.bookmarked = bookmarked;
        this.labels = labels;
        this.properties = properties;
        this.mediaAttachments = mediaAttachments;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public User getAuthor() {
        return author;
    }

    /** Milliseconds since the epoch. */
    public long getCreatedAt() {
        return createdAt;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    /** Reaction to the number of users who reacted with it. */
    public Map<String, Integer> getReactionsCount() {
        // The keys are reaction names. For example, {like=3} with myReactions containing like
        // means the current user is one of the three who reacted with like.
        return reactionsCount;
    }

    public Set<String> getMyReactions() {
        return myReactions;
    }

    /** The poll, or null for an activity without one. */
    public Poll getPoll() {
        return poll;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public List<String> getLabels() {
        return labels;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public List<MediaAttachment> getMediaAttachments() {
        return mediaAttachments;
    }
}
