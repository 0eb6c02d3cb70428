/*
 * Gathers the device and app values sent with a session as plain fields. All of them are strings
 * except the activity level and the platform, which are typed values.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the device and app information sent with a session (see DeviceInfo for each value). */
public final class SessionDeviceInfo extends ThriftStruct {
    public String appId;
    public String appVersion;
    public String appVersionCode;
    public String osVersion;
    /**
     * DeviceInfo.activityLevel returns the constant's name as a string, not a value of this type.
     */
    public ActivityLevel activityLevel;
    public String manufacturer;
    public String model;
    public String language;
    public String country;
    public String iosAppId;
    public String timezone;
    public Platform platform;
    public String apiLevel;
    public String engineVersion;
    public String networkOperator;
    public String screenWidth;
    public String screenHeight;
    public String screenDpi;
    public String invites;
    public String androidId;
    public String advertisingId;
    public String brand;
    public String build;
}
