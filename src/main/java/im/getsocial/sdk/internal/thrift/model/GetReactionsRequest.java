/*
 * Request model that names the activity and page; reaction stays null to list the users of every
 * reaction.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the users who reacted to an activity, optionally with one reaction only. */
public final class GetReactionsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    public String activityId;
    public String reaction;
}
