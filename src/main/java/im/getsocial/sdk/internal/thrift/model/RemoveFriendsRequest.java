/*
 * The ids are held in a Set, so each user appears at most once.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Set;

/** Removes friends. */
public final class RemoveFriendsRequest extends ThriftStruct {
    public String sessionId;
    public Set<String> userIds;
}
