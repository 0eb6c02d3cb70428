/*
 * The server returns both values together for one new link.
 */
package im.getsocial.sdk.internal.thrift.model;

/** A new invite link and its token. */
public final class CreateInviteUrlResponse extends ThriftStruct {
    public String token;
    public String url;
}
