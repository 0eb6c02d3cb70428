package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.internal.api.model.ApiRequest;

/** Authentication and app-open processing in one request. */
public final class AuthAllInOneRequest extends ThriftStruct {
    public ApiRequest authRequest;
    public ProcessAppOpenRequest processAppOpenRequest;
}
