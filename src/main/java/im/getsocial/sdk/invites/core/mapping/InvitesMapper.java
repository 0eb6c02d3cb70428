/*
 * Static conversions in both directions. Outgoing values become plain strings and string-keyed
 * maps, and incoming wire results become ReferralData, InviteLink, channel lists and PagingResult.
 * Null inputs are handled per method: some give null, some give an empty result, and the others
 * throw.
 */
package im.getsocial.sdk.invites.core.mapping;

import im.getsocial.sdk.common.PagingResult;
import im.getsocial.sdk.internal.callbacks.AppOpenData;
import im.getsocial.sdk.internal.thrift.model.AppOpenResult;
import im.getsocial.sdk.internal.thrift.model.CreateInviteUrlResponse;
import im.getsocial.sdk.invites.ReferralData;
import im.getsocial.sdk.invites.ReferralUser;
import im.getsocial.sdk.invites.core.links.InviteLink;
import im.getsocial.sdk.invites.core.model.AttributionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Converts invites and referrals between the wire and the SDK's model. */
public final class InvitesMapper {
    private InvitesMapper() {
    }

    public static String toThrift(AppOpenData appOpenData) {
        // A null AppOpenData sends no URL at all.
        return appOpenData == null ? null : appOpenData.url;
    }

    /** Keyed by the source's name; a missing map gives an empty one. */
    public static Map<String, Map<String, String>> toThrift(Map<AttributionSource, Map<String, String>> attributions) {
        Map<String, Map<String, String>> result = new HashMap<>();
        if (attributions != null) {
            for (Map.Entry<AttributionSource, Map<String, String>> entry : attributions.entrySet()) {
                // The key is the enum's name(), so DEEP_LINK becomes "DEEP_LINK"; the inner maps
                // are shared, not copied.
                result.put(entry.getKey().name(), entry.getValue());
            }
        }
        return result;
    }

    /** Null when the app open matched no invite. */
    public static ReferralData fromThrift(AppOpenResult result) {
        // Field-by-field copy; linkParams keeps the result's map reference.
        return result == null ? null : new ReferralData(result.token, result.referrerUserId, result.referrerChannelId, result.linkParams, result.firstMatch);
    }

    public static List<String> fromThrift(List<String> inviteChannels) {
        // Always returns a new mutable list, empty for null, so callers can change it without
        // touching the response.
        return inviteChannels == null ? new ArrayList<>() : new ArrayList<>(inviteChannels);
    }

    public static InviteLink fromThrift(CreateInviteUrlResponse response) {
        // A null response throws NullPointerException.
        return new InviteLink(response.url, response.token);
    }

    /** A full page means there may be more: the next cursor is the offset after it. */
    public static PagingResult<ReferralUser> fromThrift(List<ReferralUser> users, int offset, int limit) {
        // With offset 20 and limit 10, 10 users give the cursor "30" and 7 users give null. A page
        // that exactly fills the limit still gets a cursor, so the next request may come back
        // empty, and a null users list throws NullPointerException.
        return new PagingResult<>(users, users.size() < limit ? null : String.valueOf(offset + limit));
    }
}
