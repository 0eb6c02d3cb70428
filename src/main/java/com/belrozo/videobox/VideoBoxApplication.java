/*
 * Application class that starts the app's engines when the process starts and gives typed access
 * to the app context its base class holds.
 */
package com.belrozo.videobox;

import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.ConfContextHelper;
import us.zoom.proguard.MeetingStateHelper;
import us.zoom.proguard.ZoomMessengerHelper;

/**
 * The app: it sets the messaging, meeting and phone engines going and hands out the app's context, which
 * its base keeps (ZmBaseApplication.getAppContext() is the same object).
 */
public class VideoBoxApplication extends ZmBaseApplication {

    public static VideoBoxApplication getNonNullInstance() {
        // The cast holds only because the base's app context is this application object.
        return (VideoBoxApplication) getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The engines start after super.onCreate, so the base has already set up the app context
        // by the time each engine is given it.
        ZoomMessengerHelper.start(this);
        MeetingStateHelper.start();
        ConfContextHelper.start(this);
        CmmSIPCallManager.start(this);
    }
}
