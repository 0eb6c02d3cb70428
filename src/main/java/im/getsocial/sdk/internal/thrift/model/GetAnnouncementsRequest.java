/*
 * Request model that pairs the session with the feed reference whose announcements are wanted.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a feed's announcements. */
public final class GetAnnouncementsRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
}
