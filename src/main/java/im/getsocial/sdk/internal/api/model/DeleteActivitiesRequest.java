/*
 * Activity ids are held in a Set, so a repeated id is sent only once.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Set;

/** Wire model of a request that deletes activities. */
public final class DeleteActivitiesRequest extends ThriftStruct {
    public String sessionId;
    public Set<String> activityIds;
}
