package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the push settings in an authentication response. */
public final class PushSettings extends ThriftStruct {
    /** Whether push notifications are enabled. */
    public Boolean enabled;
    /** The push token registered for the device. */
    public String token;
}
