package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Community;
import im.getsocial.sdk.internal.api.model.Response;

import java.util.List;

/**
 * Holds the HadesClient, Community and List for HadesClient.m9delete$lambda55$lambda54. None of
 * them is null-checked or copied here.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda113 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ HadesClient f$0;
    public final /* synthetic */ Community f$1;
    public final /* synthetic */ List f$2;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda113(HadesClient hadesClient, Community community, List list) {
        this.f$0 = hadesClient;
        this.f$1 = community;
        this.f$2 = list;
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
        // Passes the fields in capture order with response last. The List is the caller's own
        // reference, so edits made before this runs are visible.
        HadesClient.m9delete$lambda55$lambda54(this.f$0, this.f$1, this.f$2, response);
    }
}
