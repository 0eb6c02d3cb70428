package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Community;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Pairs a HadesClient with a Community for
 * HadesClient.m135setUserBadgesEnable$lambda75$lambda72$lambda71. Neither is checked at
 * construction, and both are passed on as stored.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda8 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ Community f$1;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda8(HadesClient hadesClient, Community community) {
        this.f$0 = hadesClient;
        this.f$1 = community;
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
        HadesClient.m135setUserBadgesEnable$lambda75$lambda72$lambda71(this.f$0, this.f$1, response);
    }
}
