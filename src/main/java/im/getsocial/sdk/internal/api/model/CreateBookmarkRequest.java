/*
 * Carries the session id and a reference to the activity to bookmark; both are public and stay
 * null until assigned.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.EntityReference;
import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of a request that bookmarks an activity. */
public final class CreateBookmarkRequest extends ThriftStruct {
    public String sessionId;
    public EntityReference target;
}
