package im.getsocial.sdk.internal.thrift.model;

/** Which page a list request asks for: how many entries, from which offset. */
public final class PaginationParams {
    public Integer limit;
    public Integer offset;
}
