/*
 * Mutable builder for a single page request: withLimit and next change this object and return it,
 * so calls can be chained. The limit starts at 20 and is passed on as given, without any check.
 */
package im.getsocial.sdk.common;

/**
 * A query for one page: the query itself, the page size, and the cursor that the previous page's
 * PagingResult gave (none for the first page).
 */
public final class PagingQuery<Q> {
    private final Q query;
    private int limit = 20;
    private String next;

    public PagingQuery(Q query) {
        this.query = query;
    }

    public PagingQuery<Q> withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public PagingQuery<Q> next(String cursor) {
        this.next = cursor;
        return this;
    }

    public Q getQuery() {
        return query;
    }

    public int getLimit() {
        return limit;
    }

    public String getNext() {
        return next;
    }
}
