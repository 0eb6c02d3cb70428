/*
 * Nests the auth response, an AppOpenResult for the matched referral and the invite channels as
 * plain strings.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.internal.api.model.AuthResponse;

import java.util.List;

/** The answer to AuthAllInOneRequest: the session, the referral data the app open matched (or null) and the app's invite channels. */
public final class AuthAllInOneResponse extends ThriftStruct {
    public AuthResponse authResponse;
    public AppOpenResult referralData;
    public List<String> inviteChannels;
}
