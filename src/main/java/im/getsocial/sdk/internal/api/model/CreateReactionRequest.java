/*
 * Carries the session id, a target reference and a reaction name; keepExisting defaults to false
 * unless it is set.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of a request that adds a reaction to an activity, keeping or replacing the user's others. */
public final class CreateReactionRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    public String reaction;
    public boolean keepExisting;
}
