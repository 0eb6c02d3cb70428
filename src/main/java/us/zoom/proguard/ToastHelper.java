package us.zoom.proguard;

public class ToastHelper {

    public static void show(String text, int duration) {
        ToastUtils.showToast(text, duration);
    }
}
