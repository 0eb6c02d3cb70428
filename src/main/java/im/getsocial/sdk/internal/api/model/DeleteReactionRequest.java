/*
 * Carries the session id, the target entity and the reaction name that HadesService.deleteReaction
 * sends; the call returns nothing.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of a request that removes a reaction from an activity. */
public final class DeleteReactionRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    public String reaction;
}
