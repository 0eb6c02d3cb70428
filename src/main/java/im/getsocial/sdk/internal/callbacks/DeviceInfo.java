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
 * The device and app information sent with a session, read from the device. The method names follow
 * the wire model's and do not describe the values; each one's comment does.
 */
public class DeviceInfo {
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
    public String attribution() {
        PackageInfo packageInfo = packageInfo();
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /** The app's version code. */
    public String mobile() {
        PackageInfo packageInfo = packageInfo();
        return packageInfo == null ? null : String.valueOf(packageInfo.getLongVersionCode());
    }

    /** The Android version. */
    public String retention() {
        return Build.VERSION.RELEASE;
    }

    /** The name of the ActivityLevel: whether the app is in the foreground. */
    public String mau() {
        return (stateProvider.isActive() ? ActivityLevel.FOREGROUND : ActivityLevel.BACKGROUND).name();
    }

    /** The device's manufacturer. */
    public String cat() {
        return Build.MANUFACTURER;
    }

    /** The device's model. */
    public String viral() {
        return Build.MODEL;
    }

    /** The language of the device's locale. */
    public String dau() {
        return Locale.getDefault().getLanguage();
    }

    /** The country of the device's locale. */
    public String organic() {
        return Locale.getDefault().getCountry();
    }

    /** The iOS app id: none on Android. */
    public String ios() {
        return null;
    }

    /** The device's time zone. */
    public String growth() {
        return TimeZone.getDefault().getID();
    }

    /** The Android API level. */
    public String acquisition() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /** The game engine's version: none in a native app. */
    public String engage() {
        return null;
    }

    /** The mobile network operator's name. */
    public String connect() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? null : telephonyManager.getNetworkOperatorName();
    }

    /** The screen's width in pixels. */
    public String referral() {
        return String.valueOf(displayMetrics().widthPixels);
    }

    /** The screen's height in pixels. */
    public String marketing() {
        return String.valueOf(displayMetrics().heightPixels);
    }

    /** The screen's density in dots per inch. */
    public String invites() {
        return String.valueOf(displayMetrics().densityDpi);
    }

    public Identifiers sharing() {
        return new Identifiers();
    }

    /** The device's brand. */
    public String social() {
        return Build.BRAND;
    }

    /** The device's build. */
    public String extra() {
        return Build.DISPLAY;
    }

    private DisplayMetrics displayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The ids of the device. */
    public final class Identifiers {
        /** The Android id of the device. */
        @SuppressLint("HardwareIds")
        public String feeds() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /** The advertising id: none without the store's services. */
        public String attribution() {
            return null;
        }
    }
}
