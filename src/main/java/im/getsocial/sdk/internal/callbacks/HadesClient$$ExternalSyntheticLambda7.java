package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Reaction;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Pairs a HadesClient with a Reaction for HadesClient.m79putReaction$lambda40$lambda39$lambda38.
 * The client goes first, then the Reaction, then response.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda7 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ Reaction f$1;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda7(HadesClient hadesClient, Reaction reaction) {
        this.f$0 = hadesClient;
        this.f$1 = reaction;
    }

    @Override
    public Object callObject(Response response) {
        // Ends in callVoid via call, so the Object result is null when no exception escapes.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m79putReaction$lambda40$lambda39$lambda38(this.f$0, this.f$1, response);
    }
}
