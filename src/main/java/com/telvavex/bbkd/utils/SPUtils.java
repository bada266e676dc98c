/*
 * Lazily creates one wrapper over the "bbkd_config" SharedPreferences file, opened through
 * Blankj's Utils.getApp(). It offers boolean reads and writes and string reads.
 */
package com.telvavex.bbkd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's own settings file (keys in SPConstants); Blankj's SPUtils keeps the other files.
 */
public class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("bbkd_config", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so concurrent first calls still create a single instance. The first call needs
     * Utils.getApp() to return the application.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
