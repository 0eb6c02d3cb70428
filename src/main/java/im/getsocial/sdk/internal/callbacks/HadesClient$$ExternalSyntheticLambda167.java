package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Activity;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Pairs a HadesClient with an Activity for HadesClient.m75addInvitations$lambda165$lambda164. The
 * captured client goes first in the argument list, then the Activity, then response.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda167 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ Activity f$1;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda167(HadesClient hadesClient, Activity activity) {
        this.f$0 = hadesClient;
        this.f$1 = activity;
    }

    @Override
    public Object callObject(Response response) {
        // Ends in callVoid via call, so the Object result is null unless callVoid throws.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m75addInvitations$lambda165$lambda164(this.f$0, this.f$1, response);
    }
}
