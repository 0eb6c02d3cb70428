package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.communities.UserId;
import im.getsocial.sdk.internal.api.model.Response;

import java.util.Map;

/**
 * Forwards the HadesClient, UserId, String and Map to
 * HadesClient.m112addChangedPrivateProperties$lambda21$lambda18$lambda17$lambda16 in that order,
 * with response last.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda142 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ UserId f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ Map f$3;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda142(HadesClient hadesClient, UserId userId, String str, Map map) {
        this.f$0 = hadesClient;
        this.f$1 = userId;
        this.f$2 = str;
        // The Map is kept by reference, so entries changed before callVoid runs are what the call
        // sees.
        this.f$3 = map;
    }

    @Override
    public Object callObject(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m112addChangedPrivateProperties$lambda21$lambda18$lambda17$lambda16(this.f$0, this.f$1, this.f$2, this.f$3, response);
    }
}
