/*
 * Carries the session and the promo code string to be claimed.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Claims a promo code for the current user. */
public final class ClaimPromoCodeRequest extends ThriftStruct {
    public String sessionId;
    public String code;
}
