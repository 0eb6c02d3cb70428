package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Response;
import im.getsocial.sdk.internal.api.model.Topic;

/**
 * Carries one Topic into HadesClient.m56getProductivityTopicStats$lambda155$lambda154. Reusing the
 * instance repeats the call with that same Topic.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda135 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Topic f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda135(Topic topic) {
        this.f$0 = topic;
    }

    @Override
    public Object callObject(Response response) {
        // The result is null on normal completion, reached via call and then callVoid.
        return HadesClient$HadesVoidCall$_CC.$default$call(this, response);
    }

    @Override
    public Void call(Response response) {
        return HadesClient$HadesVoidCall$_CC.$default$callVoidResult(this, response);
    }

    @Override
    public final void callVoid(Response response) {
        HadesClient.m56getProductivityTopicStats$lambda155$lambda154(this.f$0, response);
    }
}
