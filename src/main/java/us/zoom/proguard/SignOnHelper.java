package us.zoom.proguard;

public class SignOnHelper {

    public static boolean isSignedOn() {
        return ZoomMessengerHelper.isWebSignedOn();
    }
}
