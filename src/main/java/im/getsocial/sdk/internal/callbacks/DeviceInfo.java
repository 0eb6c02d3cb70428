/*
 * Reads each session value straight from Android at call time: Build constants, the default Locale
 * and TimeZone, the package manager, the telephony and display services, and StateProvider for the
 * foreground state. Nothing is cached, so each call reflects the device as it is now, and values
 * that cannot be read come back as null instead of throwing. Numbers are turned into strings to
 * match the string fields of SessionDeviceInfo. Injector creates it through the constructor marked
 * Inject, passing the bound Context and a StateProvider.
 */
package im.getsocial.sdk.internal.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import im.getsocial.sdk.internal.api.model.ActivityLevel;
import im.getsocial.sdk.internal.callbacks.injection.Inject;
import im.getsocial.sdk.internal.callbacks.state.StateProvider;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device and app information sent with a session, read from the device.
 */
public class DeviceInfo {
    /**
     * Used for the package name, the package manager, system services, resources and the content
     * resolver; Identifiers reads it too.
     */
    private final Context context;
    private final StateProvider stateProvider;

    @Inject
    public DeviceInfo(Context context, StateProvider stateProvider) {
        this.context = context;
        this.stateProvider = stateProvider;
    }

    /** The app's package name. */
    public String appId() {
        return context.getPackageName();
    }

    /** The app's version name. */
    public String appVersion() {
        // Null when the package manager cannot find this app's own package.
        PackageInfo packageInfo = packageInfo();
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /** The app's version code. */
    public String appVersionCode() {
        PackageInfo packageInfo = packageInfo();
        // The long version code is written in decimal, so 42 becomes "42".
        return packageInfo == null ? null : String.valueOf(packageInfo.getLongVersionCode());
    }

    /** The Android version. */
    public String osVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The name of the ActivityLevel: whether the app is in the foreground. */
    public String activityLevel() {
        // Asks StateProvider on every call, so the value is the state at the moment the session
        // data is built.
        return (stateProvider.isActive() ? ActivityLevel.FOREGROUND : ActivityLevel.BACKGROUND).name();
    }

    /** The device's manufacturer. */
    public String manufacturer() {
        return Build.MANUFACTURER;
    }

    /** The device's model. */
    public String model() {
        return Build.MODEL;
    }

    /** The language of the device's locale. */
    public String language() {
        // Follows Locale.getDefault, so it changes when the default locale changes while the app
        // runs.
        return Locale.getDefault().getLanguage();
    }

    /** The country of the device's locale. */
    public String country() {
        // May be empty for a locale without a region, such as a plain English locale.
        return Locale.getDefault().getCountry();
    }

    /** The iOS app id: none on Android. */
    public String iosAppId() {
        return null;
    }

    /** The device's time zone. */
    public String timezone() {
        // Gives a zone id such as "Europe/Berlin", not an offset.
        return TimeZone.getDefault().getID();
    }

    /** The Android API level. */
    public String apiLevel() {
        // Writes the integer SDK level as text, so 33 becomes "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** The game engine's version: none in a native app. */
    public String engineVersion() {
        return null;
    }

    /** The mobile network operator's name. */
    public String networkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is not available.
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /** The screen's width in pixels. */
    public String screenWidth() {
        // Reads the current resources each time, so width and height follow the current
        // orientation.
        return String.valueOf(displayMetrics().widthPixels);
    }

    /** The screen's height in pixels. */
    public String screenHeight() {
        return String.valueOf(displayMetrics().heightPixels);
    }

    /** The screen's density in dots per inch. */
    public String screenDpi() {
        // densityDpi is the density bucket, for example 480 on an xxhdpi screen.
        return String.valueOf(displayMetrics().densityDpi);
    }

    public Identifiers identifiers() {
        // Returns a new inner Identifiers object on each call; it reads this instance's context.
        return new Identifiers();
    }

    /** The device's brand. */
    public String brand() {
        return Build.BRAND;
    }

    /** The device's build. */
    public String build() {
        // Build.DISPLAY is the build id string meant for showing to users.
        return Build.DISPLAY;
    }

    private DisplayMetrics displayMetrics() {
        // Shared by the three screen getters.
        return context.getResources().getDisplayMetrics();
    }

    private PackageInfo packageInfo() {
        try {
            // Flags of 0 ask only for the basic package info, which holds the version name and
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into a null result for the two version getters.
            return null;
        }
    }

    /** The ids of the device. */
    public final class Identifiers {
        /** The Android id of the device. */
        @SuppressLint("HardwareIds")
        public String androidId() {
            // Read through the content resolver on every call; the result is null when the setting
            // is missing.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /** The advertising id: none without the store's services. */
        public String advertisingId() {
            return null;
        }
    }
}
