/*
 * Response model that holds a single count, which ThriftStruct prints for logging.
 */
package im.getsocial.sdk.internal.thrift.model;

/** How many entities of that type the current user follows after a change. */
public final class FollowResponse extends ThriftStruct {
    public int count;
}
