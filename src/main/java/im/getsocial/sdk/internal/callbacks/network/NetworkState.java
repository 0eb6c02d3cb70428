/*
 * Checks connectivity through the Context fetched from Injector at call time, so it throws
 * IllegalStateException when no Context is bound.
 */
package im.getsocial.sdk.internal.callbacks.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.getsocial.sdk.internal.callbacks.injection.Injector;

/** Tells whether the device is connected to a network; it asks the context that init binds. */
public class NetworkState {
    public boolean isConnected() {
        Context context = Injector.get(Context.class);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and a missing active network both read as not connected.
        return network != null && network.isConnected();
    }
}
