package im.getsocial.sdk.promocodes;

/** A promo code, with how often it was claimed. */
public final class PromoCode {
    private final int claimCount;

    public PromoCode(int claimCount) {
        this.claimCount = claimCount;
    }

    public int getClaimCount() {
        return claimCount;
    }
}
