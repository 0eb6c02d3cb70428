/*
 * Only two reasons exist, and unlike EntityType the constants carry no explicit int.
 */
package im.getsocial.sdk.internal.thrift.model;

/** Why an entity is reported, on the wire. */
public enum ReportReason {
    SPAM, INAPPROPRIATE_CONTENT
}
