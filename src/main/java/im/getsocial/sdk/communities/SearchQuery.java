package im.getsocial.sdk.communities;

import java.util.List;
import java.util.Map;

/** A text search over the given kinds of entity. */
public final class SearchQuery {
    List<String> values;
    Map<String, String> filters;
    List<CommunitiesEntityType> entityTypes;
}
