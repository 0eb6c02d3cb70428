/*
 * Two plain constants, with no explicit numbers attached.
 */
package im.getsocial.sdk.communities;

/** Why an activity is reported. */
public enum ReportingReason {
    SPAM, INAPPROPRIATE_CONTENT
}
