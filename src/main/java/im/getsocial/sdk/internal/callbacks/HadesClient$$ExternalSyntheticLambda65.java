package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Group;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Captures one Group for HadesClient.m37addFollowers$lambda97$lambda96. Reusing the instance
 * repeats the call with that same Group.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda65 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Group f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda65(Group group) {
        this.f$0 = group;
    }

    @Override
    public Object callObject(Response response) {
        // Goes through call and then callVoid, and returns null unless callVoid throws.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m37addFollowers$lambda97$lambda96(this.f$0, response);
    }
}
