/*
 * Request model with a page and a trending flag; as a Java boolean, the flag defaults to false
 * when not set.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a page of the hashtags used in activities. */
public final class GetHashtagsRequest extends ThriftStruct {
    public String sessionId;
    public PaginationParams pagination;
    /** Most used first. */
    public boolean trending;
}
