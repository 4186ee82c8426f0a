/*
 * Reports whether the device has a connected active network by reading the system connectivity
 * service; every getInstance call builds a fresh wrapper.
 */
package com.nornetix.softech.helloworld;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetAvailability {
    private final ConnectivityManager connectivityManager;

    private CheckInternetAvailability(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static CheckInternetAvailability getInstance(Context context) {
        return new CheckInternetAvailability(context);
    }

    public boolean isOnline() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
