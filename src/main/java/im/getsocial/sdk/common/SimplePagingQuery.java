/*
 * Works like PagingQuery without a query object: the limit is fixed at 20, and only the cursor can
 * be set, through next, which changes this object and returns it.
 */
package im.getsocial.sdk.common;

/**
 * A page, of 20 entries, of a list that takes no query: the first, or the one of the cursor that
 * the previous page's PagingResult gave.
 */
public final class SimplePagingQuery {
    private String next;

    public SimplePagingQuery next(String cursor) {
        this.next = cursor;
        return this;
    }

    public int getLimit() {
        return 20;
    }

    /** Null for the first page. */
    public String getNext() {
        return next;
    }
}
