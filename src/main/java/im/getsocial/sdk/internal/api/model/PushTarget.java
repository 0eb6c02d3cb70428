/*
 * Sent by HadesService.registerPushTarget; each field is a reference type, so any of them may be
 * left null.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the device that push notifications go to. */
public final class PushTarget extends ThriftStruct {
    public String deviceId;
    public String applicationVersionCode;
    public Platform platform;
    public Boolean developmentMode;
}
