/*
 * Request model holding just the session and the PaginationParams page that is asked for.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the current user's chats, latest first. */
public final class GetChatsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
}
