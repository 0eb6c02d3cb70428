/*
 * Request model where followerId and searchTerms narrow the topics, trending orders them, and the
 * page limits how many come back.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Asks for a page of topics: all, or those a user follows, or those whose id holds a search term. */
public final class GetTopicsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String followerId;
    public List<String> searchTerms;
    /** Most followed first. */
    public boolean trending;
}
