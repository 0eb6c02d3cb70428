package com.belrozo.videobox;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ZoomMessengerHelper;

/**
 * The app: it sets the messaging engine going and hands out the app's context (as does its base,
 * ZmBaseApplication.getAppContext()).
 */
public class VideoBoxApplication extends ZmBaseApplication {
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
