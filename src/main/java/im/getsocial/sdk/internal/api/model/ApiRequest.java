package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

import java.util.Map;

/** Wire model of an authentication request (see SessionRequest for what each field carries). */
public final class ApiRequest extends ThriftStruct {
    public String attribution;
    public String appId;
    public String acquisition;
    public String retention;
    public Map<String, String> mobile;
    public Map<String, String> dau;
}
