/*
 * Converts between wire values and model values: optional numbers and flags become defaults,
 * property maps become fresh copies, and paging queries become PaginationParams whose offset is
 * parsed from the query's cursor. Paged wire lists become a PagingResult by mapping each entry in
 * order and passing the server's next cursor through unchanged.
 */
package im.getsocial.sdk.internal.conversion;

import im.getsocial.sdk.common.PagingQuery;
import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.common.SimplePagingQuery;
import im.getsocial.sdk.internal.Result;
import im.getsocial.sdk.internal.thrift.model.PaginationParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between wire values and model values. A paging cursor is the decimal offset of the
 * page's first entry.
 */
public final class ConversionUtils {
    private ConversionUtils() {
    }

    /** Null for a missing or non-numeric value. */
    public static Long parseLong(String value) {
        try {
            // Long.valueOf accepts an optional sign, so "-5" gives -5, while "5.0" or a number
            // past the long range gives null.
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isEnabled(Boolean value) {
        // Null counts as false, so an unset flag is disabled.
        return Boolean.TRUE.equals(value);
    }

    /** A copy of the map; a missing map gives an empty one. */
    public static Map<String, String> toMap(Map<String, String> map) {
        return map == null ? new HashMap<>() : new HashMap<>(map);
    }

    public static long toLongOrDefault(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static int toIntOrDefault(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** The offset that a cursor stands for; no cursor is the first page. */
    public static int toOffset(String cursor) {
        // Unlike parseLong, a non-numeric cursor throws NumberFormatException rather than falling
        // back; cursor "40" gives offset 40, and null or "" gives 0.
        return cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
    }

    public static PaginationParams toPaging(PagingQuery<?> query) {
        return toPagination(query.getLimit(), query.getNext());
    }

    public static PaginationParams toPagination(SimplePagingQuery query) {
        return toPagination(query.getLimit(), query.getNext());
    }

    /** Maps each entry; a missing list gives an empty page. */
    public static <A, B> PagingResult<B> toPagingResult(List<A> entries, String next, Result.Mapper<A, B> mapper) {
        List<B> result = new ArrayList<>();
        if (entries != null) {
            for (A entry : entries) {
                // An exception from the mapper stops the conversion and propagates, so no partial
                // page is returned.
                result.add(mapper.map(entry));
            }
        }
        return new PagingResult<>(result, next);
    }

    /**
     * Both query forms end here: limit 20 with cursor "40" gives params with limit 20 and offset
     * 40.
     */
    public static PaginationParams toPagination(int limit, String cursor) {
        PaginationParams params = new PaginationParams();
        params.limit = limit;
        params.offset = toOffset(cursor);
        return params;
    }
}
