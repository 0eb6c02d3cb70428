package im.getsocial.sdk.common;

/** A page size and cursor for lists that take no query, as PagingQuery without one. */
public final class SimplePagingQuery {
    private int limit = 20;
    private String next;

    public SimplePagingQuery withLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SimplePagingQuery next(String cursor) {
        this.next = cursor;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public String getNext() {
        return next;
    }
}
