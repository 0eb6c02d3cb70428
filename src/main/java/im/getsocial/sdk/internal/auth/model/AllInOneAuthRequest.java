/*
 * Pairs the session request with the app-open parameters so both travel in one call. The nested
 * class groups the open data, the development flag, the attribution maps keyed by source, and the
 * device details.
 */
package im.getsocial.sdk.internal.auth.model;

import im.getsocial.sdk.core.user.model.SessionRequest;
import im.getsocial.sdk.internal.callbacks.AppOpenData;
import im.getsocial.sdk.invites.core.model.AttributionSource;

import java.util.Map;

/** What authenticating and processing the app open in one call sends. */
public final class AllInOneAuthRequest {
    public SessionRequest sessionRequest;
    public AppOpenParams appOpenParams;

    /** What the app was opened with, for matching it to an invite. */
    public static final class AppOpenParams {
        public AppOpenData appOpenData;
        public boolean developmentMode;
        /**
         * Holds one string map for each attribution source.
         */
        public Map<AttributionSource, Map<String, String>> attributions;
        public Map<String, String> deviceInformation;
    }
}
