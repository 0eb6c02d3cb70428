/*
 * votes is a Set, so a repeated option is sent only once; keepExisting defaults to false, as in
 * the reaction request.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Set;

/** Wire model of a request that votes in an activity's poll, keeping or replacing the user's other votes. */
public final class CreateVoteRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
    public Set<String> votes;
    public boolean keepExisting;
}
