package im.getsocial.sdk.internal.callbacks;

/** What the app was opened with. */
public final class AppOpenData {
    /** The URL the app was opened with, or null. */
    public String url;
}
