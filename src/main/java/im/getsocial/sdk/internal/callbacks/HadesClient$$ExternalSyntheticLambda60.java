package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Notification;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Keeps the Notification for HadesClient.m137setUserBadgesNotified$lambda71$lambda70. A null
 * Notification is stored and forwarded unchecked.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda60 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Notification f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda60(Notification notification) {
        this.f$0 = notification;
    }

    @Override
    public Object callObject(Response response) {
        // Runs call, which runs callVoid, and returns null on normal completion.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m137setUserBadgesNotified$lambda71$lambda70(this.f$0, response);
    }
}
