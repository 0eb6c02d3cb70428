/*
 * Request model holding only the session and the page of suggestions wanted.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of users suggested as friends. */
public final class GetSuggestedFriendsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
}
