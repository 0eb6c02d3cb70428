/*
 * Request model holding the session, the entity kind as a plain int, and the ids to unfollow.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Stops following entities of one type. */
public final class UnfollowEntitiesRequest extends ThriftStruct {
    public String sessionId;
    public int entityType;
    public List<String> ids;
}
