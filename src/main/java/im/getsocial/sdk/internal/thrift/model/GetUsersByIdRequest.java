/*
 * Request model that pairs the session with the list of user ids to fetch.
 */
package im.getsocial.sdk.internal.thrift.model;

import java.util.List;

/** Asks for users by their ids. */
public final class GetUsersByIdRequest extends ThriftStruct {
    public String sessionId;
    public List<String> userIds;
}
