/*
 * Pairs the auth request with the app-open request, so one round trip covers both; each is a
 * nested struct.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.internal.api.model.AuthRequest;

/** Authentication and app-open processing in one request. */
public final class AuthAllInOneRequest extends ThriftStruct {
    public AuthRequest authRequest;
    public ProcessAppOpenRequest processAppOpenRequest;
}
