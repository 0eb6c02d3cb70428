/*
 * Claims a promo code through the base use case's execute, which receives the API call as a lambda
 * together with the success and failure callbacks.
 */
package im.getsocial.sdk.promocodes.internal.usecase;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.FailureCallback;
import im.getsocial.sdk.internal.callbacks.usecase.BaseUseCase;
import im.getsocial.sdk.promocodes.PromoCode;

public final class ClaimPromoCodeUseCase extends BaseUseCase {

    /** The claimed promo code reaches callback. */
    public void claim(final String code, final Callback<PromoCode> callback, final FailureCallback failureCallback) {
        // The API call sits in a lambda, so getApi is reached only when execute invokes it.
        execute(() -> getApi().claimPromoCode(code), callback, failureCallback);
    }
}
