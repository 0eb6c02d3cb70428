package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Friend;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Holds the Friend that HadesClient.m11reject$lambda59$lambda58 receives with each Response. The
 * Friend is not null-checked here.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda5 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Friend f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda5(Friend friend) {
        this.f$0 = friend;
    }

    @Override
    public Object callObject(Response response) {
        // Goes through call and then callVoid, and yields null when no exception escapes.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m11reject$lambda59$lambda58(this.f$0, response);
    }
}
