package com.belrozo.videobox;

import android.app.Application;

import us.zoom.proguard.ZoomMessengerHelper;

/**
 * The app: it sets the messaging engine going and hands out the app's context.
 */
public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    public static VideoBoxApplication getNonNullInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZoomMessengerHelper.start(this);
    }
}
