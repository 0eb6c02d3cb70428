/*
 * Returns the opened session, the invite channels as strings and the referral data together from
 * one combined call.
 */
package im.getsocial.sdk.internal.auth.model;

import im.getsocial.sdk.core.user.model.SessionBundle;
import im.getsocial.sdk.invites.ReferralData;

import java.util.List;

/** What authenticating and processing the app open in one call gives back; the referral data is null when the app open matched no invite. */
public final class AllInOneAuthResult {
    public SessionBundle session;
    public List<String> inviteChannels;
    public ReferralData referralData;
}
