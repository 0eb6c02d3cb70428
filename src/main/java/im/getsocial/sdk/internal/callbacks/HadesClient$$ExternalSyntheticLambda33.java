package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Group;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Keeps one Group for HadesClient.m59getFeedChangeCounters$lambda3$lambda2. A null Group is stored
 * and passed on unchecked.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda33 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Group f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda33(Group group) {
        this.f$0 = group;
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
        HadesClient.m59getFeedChangeCounters$lambda3$lambda2(this.f$0, response);
    }
}
