/*
 * Response model wrapping a single SDK PromoCode, printed through ThriftStruct's toString.
 */
package im.getsocial.sdk.internal.thrift.model;

import im.getsocial.sdk.promocodes.PromoCode;

/** A promo code as the server gives it. */
public final class PromoCodeResponse extends ThriftStruct {
    public PromoCode promoCode;
}
