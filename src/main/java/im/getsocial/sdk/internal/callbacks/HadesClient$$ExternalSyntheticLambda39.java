package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Announcement;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Binds one Announcement for HadesClient.m24delete$lambda129$lambda128. Reusing the instance
 * repeats the call with that same Announcement.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda39 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Announcement f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda39(Announcement announcement) {
        this.f$0 = announcement;
    }

    @Override
    public Object callObject(Response response) {
        // Returns null after callVoid finishes, by way of call.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m24delete$lambda129$lambda128(this.f$0, response);
    }
}
