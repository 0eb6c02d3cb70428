/*
 * Response model; a caller must look up each requested id, because a user that was not found has
 * no entry in the map.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.internal.api.model.UserData;

import java.util.Map;

/** The users found, by id; unknown ids are left out. */
public final class GetUsersByIdResponse extends ThriftStruct {
    public Map<String, UserData> users;
}
