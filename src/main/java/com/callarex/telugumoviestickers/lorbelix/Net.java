/*
 * Answers whether the device currently has a connected network, based on ConnectivityManager's
 * active network info.
 */
package com.callarex.telugumoviestickers.lorbelix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's one connection check: whether the device has a connected network.
 */
public class Net {
    private final Context context;

    public Net(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the device is reported as offline instead of
        // throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which also counts as
        // not connected.
        return info != null && info.isConnected();
    }
}
