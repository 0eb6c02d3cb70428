/*
 * Sent as PushTarget.platform; ANDROID is its only constant.
 */
package im.getsocial.sdk.internal.api.model;

/** Wire model of the device's platform. */
public enum Platform {
    ANDROID
}
