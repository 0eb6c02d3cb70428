/*
 * An immutable holder built by InvitesMapper.fromThrift from an app-open result, with getters that
 * return the stored references.
 */
package im.getsocial.sdk.invites;

import java.util.Map;

/** The invite that the app was opened with: its token, who made it on which channel, its link parameters, and whether this is the first time this user opened it. */
public final class ReferralData {
    private final String token;
    private final String referrerUserId;
    private final String referrerChannelId;
    /**
     * The map is stored as given, not copied, so changes made by another holder of it show through
     * getLinkParams.
     */
    private final Map<String, String> linkParams;
    /**
     * Copied straight from the server's result; nothing on the client computes it.
     */
    private final boolean firstMatch;

    public ReferralData(String token, String referrerUserId, String referrerChannelId, Map<String, String> linkParams, boolean firstMatch) {
        this.token = token;
        this.referrerUserId = referrerUserId;
        this.referrerChannelId = referrerChannelId;
        this.linkParams = linkParams;
        this.firstMatch = firstMatch;
    }

    public String getToken() {
        return token;
    }

    public String getReferrerUserId() {
        return referrerUserId;
    }

    public String getReferrerChannelId() {
        return referrerChannelId;
    }

    public Map<String, String> getLinkParams() {
        return linkParams;
    }

    public boolean isFirstMatch() {
        return firstMatch;
    }
}
