/*
 * Request model that holds the session, the entity kind as a plain int, and the ids to follow.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Follows entities of one type. */
public final class FollowEntitiesRequest extends ThriftStruct {
    public String sessionId;
    public int entityType;
    public List<String> ids;
}
