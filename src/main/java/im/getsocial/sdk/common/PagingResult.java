/*
 * Holds one page as it was received; to fetch the following page, pass nextCursor to
 * PagingQuery.next. The list is stored as given, not copied.
 */
package im.getsocial.sdk.common;

import java.util.List;

/** One page of entries and the cursor of the next page (null or empty on the last page). */
public final class PagingResult<T> {
    private final List<T> entries;
    private final String next;

    public PagingResult(List<T> entries, String next) {
        this.entries = entries;
        this.next = next;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String nextCursor() {
        return next;
    }
}
