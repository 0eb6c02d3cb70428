/*
 * Holds four boxed Integer fields, one per network kind; each stays null until set, since boxed
 * fields default to null.
 */
package im.getsocial.sdk.internal.api.model;

import im.getsocial.sdk.internal.thrift.model.ThriftStruct;

/** Wire model of the upload limits per network, in bytes: Wi-Fi, LTE, 3G and other. */
public final class NetworkUploadLimits extends ThriftStruct {
    public Integer wifi;
    public Integer lte;
    public Integer threeG;
    public Integer other;
}
