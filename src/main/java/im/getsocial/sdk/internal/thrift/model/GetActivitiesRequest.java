/*
 * Request model that pairs a session and a page with the target feed. Every other field is an
 * optional filter: author ids, text, hashtags, labels and property key/value pairs, and an unset
 * filter stays null.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;
import java.util.Map;

/** Asks for a page of a feed's activities, latest first, with optional filters. */
public final class GetActivitiesRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public EntityReference target;
    public List<String> authorIds;
    /** Text the activities must hold. */
    public String text;
    public List<String> hashtags;
    public List<String> labels;
    public Map<String, String> properties;
}
