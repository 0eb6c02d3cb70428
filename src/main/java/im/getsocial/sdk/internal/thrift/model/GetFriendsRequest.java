/*
 * Request model that pairs the session and page with the user whose friends are listed.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of a user's friends. */
public final class GetFriendsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String userId;
}
