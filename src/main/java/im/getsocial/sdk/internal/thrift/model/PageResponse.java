/*
 * Generic page model; totalCount covers the whole list, so 3 entries in data may sit beside a
 * totalCount of 45.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** One page of a list, the cursor of the next page (null on the last) and the count of the whole list. */
public final class PageResponse<T> extends ThriftStruct {
    public List<T> data;
    public String next;
    public int totalCount;
}
