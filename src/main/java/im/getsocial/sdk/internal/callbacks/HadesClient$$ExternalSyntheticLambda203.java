package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Response;

/**
 * The boolean is copied by value at construction, so later changes to the caller's variable never
 * reach HadesClient.m129setNotificationsOptOut$lambda67$lambda66.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda203 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ boolean f$1;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda203(HadesClient hadesClient, boolean z) {
        this.f$0 = hadesClient;
        this.f$1 = z;
    }

    @Override
    public Object callObject(Response response) {
        // Returns null once callVoid, reached via call, completes.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m129setNotificationsOptOut$lambda67$lambda66(this.f$0, this.f$1, response);
    }
}
