package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Poll;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Holds the Poll that HadesClient.m60updateOrCreatePollRating$lambda161$lambda160 receives. A null
 * Poll is stored and forwarded unchecked.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda193 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Poll f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda193(Poll poll) {
        this.f$0 = poll;
    }

    @Override
    public Object callObject(Response response) {
        // Goes through call and then callVoid, so this returns null unless callVoid throws.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m60updateOrCreatePollRating$lambda161$lambda160(this.f$0, response);
    }
}
