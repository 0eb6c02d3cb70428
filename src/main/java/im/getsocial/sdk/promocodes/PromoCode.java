package im.getsocial.sdk.promocodes;

import im.getsocial.sdk.communities.User;

/** A promo code: who made it, how often it may be claimed (0 for no limit) and was, and when it ends (0 for never). */
public final class PromoCode {
    private final String code;
    private final User creator;
    private final int maxClaimCount;
    private final int claimCount;
    private final long endTime;

    public PromoCode(String code, User creator, int maxClaimCount, int claimCount, long endTime) {
        this.code = code;
        this.creator = creator;
        this.maxClaimCount = maxClaimCount;
        this.claimCount = claimCount;
        this.endTime = endTime;
    }

    public String getCode() {
        return code;
    }

    public User getCreator() {
        return creator;
    }

    public int getMaxClaimCount() {
        return maxClaimCount;
    }

    public int getClaimCount() {
        return claimCount;
    }

    public long getEndTime() {
        return endTime;
    }
}
