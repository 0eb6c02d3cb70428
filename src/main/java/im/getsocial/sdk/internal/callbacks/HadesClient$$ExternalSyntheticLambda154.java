package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Media;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Wraps one Media for HadesClient.m65uploadMedia$lambda149$lambda147$lambda146. The constructor
 * checks nothing, so a null Media is passed on as is.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda154 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Media f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda154(Media media) {
        this.f$0 = media;
    }

    @Override
    public Object callObject(Response response) {
        // Returns null after callVoid finishes, because it goes through call.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m65uploadMedia$lambda149$lambda147$lambda146(this.f$0, response);
    }
}
