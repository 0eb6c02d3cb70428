/*
 * Request model that names a single activity by id within a session.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for one activity. */
public final class GetActivityRequest extends ThriftStruct {
    public String sessionId;
    public String activityId;
}
