/*
 * Turns connectivity broadcasts into Sly messages. Each receive checks the active network and
 * posts either an available or an unavailable marker message for subscribers.
 */
package tv.mango.basesdk.api.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.athena.core.sly.Sly;
import tv.athena.core.sly.SlyMessage;

/**
 * Nerwork change broadcast receiver
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service nothing is posted, so listeners keep their last known
        // state.
        if (manager == null)
            return;
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                Sly.post(new NetworkAvailableTask());
            } else {
                Sly.post(new NetworkUnavailableTask());
            }
        } else {
            // A null active network means there is no connection, so it is reported the same way
            // as a disconnected one.
            Sly.post(new NetworkUnavailableTask());
        }
    }

    /**
     * Network unavailable event task
     *
     */
    public static class NetworkUnavailableTask implements SlyMessage {

    }

    /**
     * Network available event task
     *
     */
    public static class NetworkAvailableTask implements SlyMessage {

    }
}
