/*
 * Request model that pairs the session with the promo code text to look up.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Asks for a promo code. */
public final class GetPromoCodeRequest extends ThriftStruct {
    public String sessionId;
    public String code;
}
