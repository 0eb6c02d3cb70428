/*
 * An immutable pair of a User and that user's reaction names, kept by reference; a Set holds each
 * reaction once.
 */
package im.getsocial.sdk.communities;

import java.util.Set;

/** A user and the reactions that user gave to an activity. */
public final class UserReactions {
    private final User user;
    private final Set<String> reactions;

    public UserReactions(User user, Set<String> reactions) {
        this.user = user;
        this.reactions = reactions;
    }

    public User getUser() {
        return user;
    }

    public Set<String> getReactions() {
        return reactions;
    }
}
