/*
 * Request model that names whose follows to check (userId), one int entity kind, and the candidate
 * ids of that kind.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Asks which of the entities of one type a user follows. */
public final class IsFollowingRequest extends ThriftStruct {
    public String sessionId;
    public String userId;
    public int entityType;
    public List<String> entityIds;
}
