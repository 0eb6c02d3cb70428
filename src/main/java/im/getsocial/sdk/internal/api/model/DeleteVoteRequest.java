/*
 * Carries the session id, the target entity and the vote strings for HadesService.deleteVote;
 * since votes is a Set, duplicates collapse before sending.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Set;

/** Wire model of a request that removes votes from an activity's poll. */
public final class DeleteVoteRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    public Set<String> votes;
}
