/*
 * The static field is set in onCreate, so getAppContext returns null until the application's
 * onCreate has run, and the application instance after that.
 */
package us.zoom.libtools;

import android.app.Application;
import android.content.Context;

/**
 * The base of the app's Application class: it hands out the app's context to code that has none.
 */
public class ZmBaseApplication extends Application {
    private static ZmBaseApplication appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
