package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Announcement;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Binds one Announcement for HadesClient.m26deleteAnnouncement$lambda81$lambda80. The final field
 * keeps every run of this instance on the same Announcement.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda54 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Announcement f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda54(Announcement announcement) {
        this.f$0 = announcement;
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
        HadesClient.m26deleteAnnouncement$lambda81$lambda80(this.f$0, response);
    }
}
