/*
 * Carries a user search: the session, paging values, a search term, the property values users must
 * have, and a suggested-only flag that is boxed so it can stay unset.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.PaginationParams;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Map;

/** Wire model of a users request. */
public final class UsersQueryData extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    /** The page asked for. */
    public PaginationParams page;
    /** The search term. */
    public String searchTerm;
    /** The properties users must have. */
    public Map<String, String> properties;
    /** Whether only suggested users are asked for. */
    public Boolean suggested;
}
