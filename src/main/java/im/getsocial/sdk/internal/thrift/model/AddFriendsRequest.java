/*
 * Carries the session and the set of user ids to add as friends.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Set;

/** Adds friends. */
public final class AddFriendsRequest extends ThriftStruct {
    public String sessionId;
    public Set<String> userIds;
}
