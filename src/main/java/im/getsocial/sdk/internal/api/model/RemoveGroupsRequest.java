/*
 * Sent by HadesService.removeGroups, carrying the session id and a list of group ids.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.List;

/** Wire model of a request that removes groups. */
public final class RemoveGroupsRequest extends ThriftStruct {
    public String sessionId;
    public List<String> groupIds;
}
