/*
 * The fields are boxed Integers, so limit and offset can be left null, unlike ints.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Which page a list request asks for: how many entries, from which offset. */
public final class PaginationParams extends ThriftStruct {
    public Integer limit;
    public Integer offset;
}
