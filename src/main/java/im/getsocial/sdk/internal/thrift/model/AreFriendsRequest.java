/*
 * Carries the session and a set of user ids, so each user is sent once.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Set;

/** Asks which of the users are friends of the current user. */
public final class AreFriendsRequest extends ThriftStruct {
    public String sessionId;
    public Set<String> userIds;
}
