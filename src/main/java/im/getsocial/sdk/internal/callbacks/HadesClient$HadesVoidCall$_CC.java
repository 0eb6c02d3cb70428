package im.getsocial.sdk.internal.callbacks;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import im.getsocial.sdk.internal.api.model.Response;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final /* synthetic */ class HadesClient$HadesVoidCall$_CC {
    /**
     * Routes through call rather than callVoid, so whatever call returns, an override included,
     * becomes the Object result.
     */
    public static Object $default$call(HadesClient.HadesVoidCall hadesVoidCall, Response response) {
        return hadesVoidCall.call(response);
    }

    /**
     * Runs callVoid for its effect and returns null once it completes. An exception from callVoid
     * skips the return.
     */
    public static Void $default$callVoidResult(HadesClient.HadesVoidCall hadesVoidCall, Response response) {
        hadesVoidCall.callVoid(response);
        return null;
    }
}
