/*
 * Bundles the session id, the recipients' user ids and the notification text into one struct for
 * the server.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;

/** Wire model of a request that sends a notification to users. */
public final class SendNotificationRequest extends ThriftStruct {
    public String sessionId;
    public List<String> userIds;
    public String text;
}
