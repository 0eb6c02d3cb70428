/*
 * Response model wrapping a single SDK Group, printed through ThriftStruct's toString.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.communities.Group;

/** A group as the server gives it. */
public final class GroupResponse extends ThriftStruct {
    public Group group;
}
