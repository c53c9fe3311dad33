/*
 * Connectivity check that the screens run before starting a web request; when it returns false
 * they skip the loader and pass null to their finish handler, which shows the no-connection
 * message.
 */
package com.zensator.standard.electra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtilities {

    /**
     * True when the device has an active network connection.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
