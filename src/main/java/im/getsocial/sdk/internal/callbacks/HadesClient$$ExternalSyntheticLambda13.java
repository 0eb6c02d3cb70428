package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Notification;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Keeps the Notification that HadesClient.m136getUserBadgesNotifications$lambda69$lambda68
 * receives with each Response.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda13 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Notification f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda13(Notification notification) {
        this.f$0 = notification;
    }

    @Override
    public Object callObject(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        // Runs callVoid before returning null. If callVoid throws, call returns nothing.
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m136getUserBadgesNotifications$lambda69$lambda68(this.f$0, response);
    }
}
