package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Response;
import im.getsocial.sdk.internal.api.model.Reward;

/**
 * Binds one Reward for HadesClient.m92claimReward$lambda51$lambda50. The final field keeps every
 * run of this instance on the same Reward.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda180 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Reward f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda180(Reward reward) {
        this.f$0 = reward;
    }

    @Override
    public Object callObject(Response response) {
        // Reaches callVoid through call and returns null when it completes normally.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m92claimReward$lambda51$lambda50(this.f$0, response);
    }
}
