package im.getsocial.sdk.internal.api.model;

/** Wire model of the session's timing settings, in milliseconds (see Timing). */
public final class ActivityCounters {
    public Long daily;
    public Long attribution;
    public Long acquisition;
}
