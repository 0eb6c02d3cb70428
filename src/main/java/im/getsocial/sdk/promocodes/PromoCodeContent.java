/*
 * Builds the content of a promo code to create, through a static factory and chained setters that
 * each return this. PromoCodesMapper copies the code, the claim limit and the end time into a
 * create request.
 */
package im.getsocial.sdk.promocodes;

/** What a new promo code is made of; without a code the server makes one up. */
public final class PromoCodeContent {
    private String code;
    private int maxClaimCount;
    private long endTime;

    public static PromoCodeContent createWithCode(String code) {
        PromoCodeContent content = new PromoCodeContent();
        // Limit and end time keep their defaults of 0 until the setters change them.
        content.code = code;
        return content;
    }

    public static PromoCodeContent createRandomCode() {
        // Every field keeps its default: a null code, a limit of 0 and an end time of 0.
        return new PromoCodeContent();
    }

    /** 0 for no limit. */
    public PromoCodeContent withMaxClaimCount(int maxClaimCount) {
        this.maxClaimCount = maxClaimCount;
        return this;
    }

    /** Milliseconds since the epoch; 0 for never. */
    public PromoCodeContent withEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getCode() {
        return code;
    }

    public int getMaxClaimCount() {
        return maxClaimCount;
    }

    public long getEndTime() {
        return endTime;
    }
}
