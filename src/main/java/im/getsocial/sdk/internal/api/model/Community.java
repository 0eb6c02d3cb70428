package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the device and app information sent with a session (see DeviceInfo for each value). */
public final class Community extends ThriftStruct {
    public String attribution;
    public String retention;
    public String acquisition;
    public String mobile;
    public ActivityLevel dau;
    public String mau;
    public String viral;
    public String cat;
    public String organic;
    public String iosAppId;
    public String growth;
    public Platform android;
    public String ios;
    public String unity;
    public String connect;
    public String engage;
    public String referral;
    public String marketing;
    public String invites;
    public String feeds;
    public String sharing;
    public String social;
    public String extra;
}
