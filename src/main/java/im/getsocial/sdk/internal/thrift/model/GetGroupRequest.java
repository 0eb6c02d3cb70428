/*
 * Request model that names a single group by id within a session.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for one group. */
public final class GetGroupRequest extends ThriftStruct {
    public String sessionId;
    public String groupId;
}
