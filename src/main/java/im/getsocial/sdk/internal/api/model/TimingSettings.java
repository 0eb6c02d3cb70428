/*
 * Holds three boxed millisecond values, so each one can be null when it is not set.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the session's timing settings, in milliseconds (see Timing). */
public final class TimingSettings extends ThriftStruct {
    public Long sessionTimeout;
    public Long flushInterval;
    public Long requestTimeout;
}
