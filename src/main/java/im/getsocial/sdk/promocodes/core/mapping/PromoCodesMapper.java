/*
 * Copies the three fields of PromoCodeContent into a CreatePromoCodeRequest one by one. fromThrift
 * returns its argument as it is, so reading a code involves no conversion.
 */
package im.getsocial.sdk.promocodes.core.mapping;

import im.getsocial.sdk.internal.thrift.model.CreatePromoCodeRequest;
import im.getsocial.sdk.promocodes.PromoCode;
import im.getsocial.sdk.promocodes.PromoCodeContent;

/** Converts promo code content into a request; the server's answers already carry the SDK's PromoCode. */
public final class PromoCodesMapper {
    private PromoCodesMapper() {
    }

    public static CreatePromoCodeRequest toCreatePromoCodeRequest(PromoCodeContent content) {
        CreatePromoCodeRequest request = new CreatePromoCodeRequest();
        // A null code from createRandomCode stays null in the request.
        request.code = content.getCode();
        request.maxClaimCount = content.getMaxClaimCount();
        request.endTime = content.getEndTime();
        return request;
    }

    public static PromoCode fromThrift(PromoCode promoCode) {
        return promoCode;
    }
}
