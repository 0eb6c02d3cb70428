package im.getsocial.sdk.internal.api.model;

/** Wire model of the push settings in an authentication response. */
public final class PushSettings {
    /** Whether push notifications are enabled. */
    public Boolean android;
    /** The push token registered for the device. */
    public String organic;
}
