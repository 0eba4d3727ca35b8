/*
 * Reports whether the device is online by checking Wi-Fi and mobile networks only.
 */
package com.garberia.zombiephoto.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A null entry means that network type is absent; any other transport, such as Ethernet,
        // is not counted.
        return (mWifi != null && mWifi.isConnected()) || (mMobile != null && mMobile.isConnected());
    }
}
