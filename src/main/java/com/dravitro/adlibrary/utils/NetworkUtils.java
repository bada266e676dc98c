/*
 * Reports whether the active network is connected, using the Context from ADUtils. A missing
 * ConnectivityManager and a missing active network both give false.
 */
package com.dravitro.adlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ADUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
