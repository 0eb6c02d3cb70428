/*
 * Carries the session and a set of user ids, so each user appears once.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.Set;

/** Blocks or unblocks users. */
public final class BlockUsersRequest extends ThriftStruct {
    public String sessionId;
    public Set<String> userIds;
}
