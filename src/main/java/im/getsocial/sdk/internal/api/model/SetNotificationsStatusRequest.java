/*
 * Pairs one status string with the ids of the notifications it applies to, for sending to the
 * server.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;

/** Wire model of a request that sets the status of notifications. */
public final class SetNotificationsStatusRequest extends ThriftStruct {
    public String status;
    public List<String> notificationIds;
}
