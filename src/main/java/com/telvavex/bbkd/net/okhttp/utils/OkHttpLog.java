/*
 * Writes error messages to the Android log under the tag "OkHttp", but only while the static
 * logEnabled switch is true.
 */
package com.telvavex.bbkd.net.okhttp.utils;

import android.util.Log;

public class OkHttpLog {
    public static boolean logEnabled=false;
    public static void e(String message) {
        if (logEnabled) {
            Log.e("OkHttp", message);
        }
    }
}
