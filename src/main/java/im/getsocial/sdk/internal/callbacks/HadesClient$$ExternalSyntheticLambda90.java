package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Badge;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Binds one Badge for HadesClient.m124editBadge$lambda107$lambda106. The final field keeps every
 * run of this instance on the same Badge.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda90 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Badge f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda90(Badge badge) {
        this.f$0 = badge;
    }

    @Override
    public Object callObject(Response response) {
        // Passes through call and then callVoid, and yields null on normal completion.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m124editBadge$lambda107$lambda106(this.f$0, response);
    }
}
