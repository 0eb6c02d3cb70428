package im.getsocial.sdk.common;

/** The first page, of 20 entries, of a list that takes no query. */
public final class SimplePagingQuery {
    public int getLimit() {
        return 20;
    }

    /** No cursor: the first page. */
    public String getNext() {
        return null;
    }
}
