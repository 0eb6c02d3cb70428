/*
 * Holds a promo code string and its claim count, both fixed at construction;
 * PromoCodesMapper.fromThrift passes instances through unchanged.
 */
package im.getsocial.sdk.promocodes;

/** A promo code: the code to claim, and how often it was claimed. */
public final class PromoCode {
    private final String code;
    private final int claimCount;

    public PromoCode(String code, int claimCount) {
        this.code = code;
        this.claimCount = claimCount;
    }

    public String getCode() {
        return code;
    }

    public int getClaimCount() {
        return claimCount;
    }
}
