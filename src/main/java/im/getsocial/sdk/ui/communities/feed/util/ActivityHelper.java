/*
 * Builds new GetSocialActivity values that differ from a given one only in comment count or like
 * state, so a list can show a change before the server confirms it. Both public methods pass their
 * changed values to copy, which takes every other field from the original. The original is never
 * modified, which lets a caller put it back when the request fails.
 */
package im.getsocial.sdk.ui.communities.feed.util;

import im.getsocial.sdk.communities.GetSocialActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Copies of an activity changed as the server will change it, to show before the server answers. */
public final class ActivityHelper {
    /**
     * The reaction key for likes; it matches the LIKE constants of the presenter and the view
     * model.
     */
    private static final String LIKE = "like";

    private ActivityHelper() {
    }

    public static GetSocialActivity withCommentRemoved(GetSocialActivity activity) {
        // The comment count drops by one with no lower bound, so 5 gives 4.
        return copy(activity, activity.getCommentsCount() - 1, activity.getReactionsCount(), activity.getMyReactions());
    }

    /** Liked by the current user if it was not, else not, with the likes counted again. */
    public static GetSocialActivity withLikeToggled(GetSocialActivity activity) {
        Set<String> myReactions = new HashSet<>(activity.getMyReactions());
        Map<String, Integer> reactionsCount = new HashMap<>(activity.getReactionsCount());
        boolean liked = myReactions.remove(LIKE);
        if (!liked) {
            myReactions.add(LIKE);
        }
        // Adds or takes away one like. Not liked with 3 likes gives 4. Liked with 1 like gives 0,
        // and the key is then removed rather than stored as 0.
        int likes = reactionsCount.getOrDefault(LIKE, 0) + (liked ? -1 : 1);
        if (likes > 0) {
            reactionsCount.put(LIKE, likes);
        } else {
            reactionsCount.remove(LIKE);
        }
        return copy(activity, activity.getCommentsCount(), reactionsCount, myReactions);
    }

    private static GetSocialActivity copy(GetSocialActivity activity, int commentsCount, Map<String, Integer> reactionsCount, Set<String> myReactions) {
        return new GetSocialActivity(activity.getId(), activity.getText(), activity.getAuthor(), activity.getCreatedAt(), commentsCount, reactionsCount,
                myReactions, activity.getPoll(), activity.isBookmarked(), activity.getLabels(), activity.getProperties(), activity.getMediaAttachments());
    }
}
