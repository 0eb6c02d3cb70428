/*
 * Request model that pairs the session and page with the activity whose poll votes are listed.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the users who voted in an activity's poll. */
public final class GetVotesRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String activityId;
}
