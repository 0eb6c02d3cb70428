/*
 * Request model where memberId, followerId and ids narrow which groups come back, trending changes
 * their order, and properties filter them further. Fields left unset stay null or false.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;
import java.util.Map;

/** Asks for a page of groups: all, or those a user is a member of or follows, or by id. */
public final class GetGroupsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String memberId;
    public String followerId;
    /** Most active first. */
    public boolean trending;
    public List<String> ids;
    /** Properties the groups must have. */
    public Map<String, String> properties;
}
