package im.getsocial.sdk.internal.callbacks;

import im.getsocial.sdk.internal.api.model.Comment;
import im.getsocial.sdk.internal.api.model.Response;

/**
 * Captures the Comment for HadesClient.m66deleteComment$lambda153$lambda152. The field is final,
 * so every run of one instance uses the same Comment.
 */
public final /* synthetic */ class HadesClient$$ExternalSyntheticLambda23 implements HadesClient.HadesVoidCall {
    public final /* synthetic */ Comment f$0;

    public /* synthetic */ HadesClient$$ExternalSyntheticLambda23(Comment comment) {
        this.f$0 = comment;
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
        HadesClient.m66deleteComment$lambda153$lambda152(this.f$0, response);
    }
}
