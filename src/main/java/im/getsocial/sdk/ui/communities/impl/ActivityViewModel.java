/*
 * Wraps one GetSocialActivity and answers a screen's questions about it. Every getter reads the
 * activity on each call, except the media, which is picked once in the constructor.
 */
package im.getsocial.sdk.ui.communities.impl;

import im.getsocial.sdk.communities.GetSocialActivity;
import im.getsocial.sdk.communities.MediaAttachment;
import im.getsocial.sdk.communities.User;

/** What a screen shows of an activity: its author, time, first media and counts. */
public final class ActivityViewModel {
    private static final String LIKE = "like";

    private final GetSocialActivity activity;
    private final MediaAttachment media;

    public ActivityViewModel(GetSocialActivity activity) {
        this.activity = activity;
        // Only the first attachment counts. With none, media stays null and both URL getters
        // return null.
        this.media = activity.getMediaAttachments().isEmpty() ? null : activity.getMediaAttachments().get(0);
    }

    public String getActivityId() {
        return activity.getId();
    }

    public User getAuthor() {
        return activity.getAuthor();
    }

    public long getCreatedAt() {
        return activity.getCreatedAt();
    }

    public boolean isImage() {
        // isImage and isVideo are checked separately, so one attachment with both URLs makes both
        // true.
        return getImageUrl() != null;
    }

    public boolean isVideo() {
        return getVideoUrl() != null;
    }

    public String getImageUrl() {
        return media == null ? null : media.getImageUrl();
    }

    public String getVideoUrl() {
        return media == null ? null : media.getVideoUrl();
    }

    public int getCommentsCount() {
        return activity.getCommentsCount();
    }

    public int getLikesCount() {
        // A missing like entry reads as 0 likes.
        return activity.getReactionsCount().getOrDefault(LIKE, 0);
    }

    public boolean isLikedByCurrentUser() {
        return activity.getMyReactions().contains(LIKE);
    }
}
