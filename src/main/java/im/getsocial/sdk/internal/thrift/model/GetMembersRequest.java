/*
 * Request model that pairs the session and page with the group whose members are listed.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of a group's members. */
public final class GetMembersRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String groupId;
}
