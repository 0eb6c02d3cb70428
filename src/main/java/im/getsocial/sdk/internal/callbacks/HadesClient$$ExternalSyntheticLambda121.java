package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Profile;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Captures the Profile for HadesClient.m100getPublicImage$lambda157$lambda156. The field is final,
 * so every run of one instance uses the same Profile.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda121 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Profile f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda121(Profile profile) {
        this.f$0 = profile;
    }

    @Override
    public Object callObject(Response response) {
        // Passes through call and then callVoid, and yields null when no exception escapes.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m100getPublicImage$lambda157$lambda156(this.f$0, response);
    }
}
