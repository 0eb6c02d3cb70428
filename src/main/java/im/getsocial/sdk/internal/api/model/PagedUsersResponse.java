/*
 * Returned by HadesService.getUsers, pairing one page of UserData with the next cursor and a boxed
 * total count.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;

/** Wire model of a page of users. */
public final class PagedUsersResponse extends ThriftStruct {
    public List<UserData> items;
    /** The next page's cursor. */
    public String next;
    public Integer totalCount;
}
