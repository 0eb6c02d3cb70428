/*
 * Response model with one int field, printed through ThriftStruct's reflective toString.
 */
package im.getsocial.sdk.internal.thrift.model;

/** The current user's number of friends after a change. */
public final class FriendsCountResponse extends ThriftStruct {
    public int friendsCount;
}
