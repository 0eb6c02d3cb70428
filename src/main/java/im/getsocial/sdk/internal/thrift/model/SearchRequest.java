/*
 * Request model combining a page, the search terms, the kinds to search as ints taken from
 * EntityType values (for example 2 for USER), and property filters.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;
import java.util.Map;

/** Searches the given kinds of entity (EntityType values) for text. */
public final class SearchRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public List<String> terms;
    public List<Integer> entityTypes;
    /** Properties the activities and groups found must have. */
    public Map<String, String> filters;
}
