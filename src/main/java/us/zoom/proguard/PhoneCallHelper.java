/*
 * ACTION_DIAL only fills in the dialer, so no call permission is needed; with no dialer app
 * installed, startActivity throws.
 */
package us.zoom.proguard;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * Calls a number: the device's dialer opens with it.
 */
public class PhoneCallHelper {

    public void callNumber(Fragment fragment, String number) {
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }
}
