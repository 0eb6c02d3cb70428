/*
 * Carries the session id and the target entity that HadesService.deleteBookmark sends to the
 * server; the call returns nothing.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of a request that removes a bookmark. */
public final class DeleteBookmarkRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
}
