/*
 * Two constants, FOREGROUND then BACKGROUND, with ordinals 0 and 1.
 */
package im.getsocial.sdk.internal.api.model;

/** Wire model of whether the app is in the foreground. */
public enum ActivityLevel {
    FOREGROUND, BACKGROUND
}
