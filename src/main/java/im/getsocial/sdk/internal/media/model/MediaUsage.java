/*
 * Names the two purposes media serves; MediaValidator puts the name into its error message.
 */
package im.getsocial.sdk.internal.media.model;

/** What media is used for. */
public enum MediaUsage {
    ACTIVITY_FEED, USER_AVATAR
}
