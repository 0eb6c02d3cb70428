package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Response;
import im.getsocial.sdk.internal.api.model.Session;

/**
 * Binds one Session for HadesClient.m10delete$lambda57$lambda56. A null Session is stored and
 * passed on unchecked.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda10 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Session f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda10(Session session) {
        this.f$0 = session;
    }

    @Override
    public Object callObject(Response response) {
        // Reaches callVoid through call, so this returns null unless callVoid throws.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m10delete$lambda57$lambda56(this.f$0, response);
    }
}
