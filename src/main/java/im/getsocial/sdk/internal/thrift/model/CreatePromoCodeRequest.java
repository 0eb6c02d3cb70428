/*
 * Carries the session, an optional code and the claim limits; the primitive fields default to 0,
 * meaning no claim limit and no end time.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Creates a promo code; without a code the server makes one up. */
public final class CreatePromoCodeRequest extends ThriftStruct {
    public String sessionId;
    public String code;
    /** How many times it may be claimed; 0 for no limit. */
    public int maxClaimCount;
    /** When it stops being claimable, in milliseconds since the epoch; 0 for never. */
    public long endTime;
}
