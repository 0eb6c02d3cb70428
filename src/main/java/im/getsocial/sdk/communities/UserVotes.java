/*
 * An immutable pair of a User and the voted option ids; the Set holds each vote once.
 */
package im.getsocial.sdk.communities;

import java.util.Set;

/** A user and the poll options that user voted for. */
public final class UserVotes {
    private final User user;
    private final Set<String> votes;

    public UserVotes(User user, Set<String> votes) {
        this.user = user;
        this.votes = votes;
    }

    public User getUser() {
        return user;
    }

    public Set<String> getVotes() {
        return votes;
    }
}
