/*
 * Reports whether the device has a connected active network; both methods give the same answer.
 */
package us.zoom.proguard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtil {

    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, so the answer is false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return checkNetwork(context);
    }
}
