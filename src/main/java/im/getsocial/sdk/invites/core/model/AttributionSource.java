/*
 * The constant names become the string keys of the attribution map that InvitesMapper.toThrift
 * builds.
 */
package im.getsocial.sdk.invites.core.model;

/** Where the parameters that attribute an app open to an invite come from. */
public enum AttributionSource {
    DEEP_LINK, INSTALL_REFERRER
}
