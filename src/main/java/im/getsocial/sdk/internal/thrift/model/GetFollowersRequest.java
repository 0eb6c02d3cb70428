/*
 * Request model that names the entity by an int kind, such as an EntityType value, and its id,
 * plus the page.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the followers of an entity. */
public final class GetFollowersRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public int entityType;
    public String entityId;
}
