package im.getsocial.sdk.internal.callbacks.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import im.getsocial.sdk.internal.callbacks.injection.Inject;

/** Tells whether the device is connected to a network. */
public class NetworkState {
    private final Context context;

    @Inject
    public NetworkState(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
