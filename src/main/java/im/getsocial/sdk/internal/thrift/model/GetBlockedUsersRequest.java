/*
 * Request model holding only a session and a PaginationParams page, with no user id.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the users the current user blocked. */
public final class GetBlockedUsersRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
}
