/*
 * Reports whether the device has a connected active network, using ConnectivityManager.
 * checkNetwork is a second name for isConnect.
 */
package com.galnoro.sdk.comon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean checkNetwork(Context context) {
        return isConnect(context);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }
}
