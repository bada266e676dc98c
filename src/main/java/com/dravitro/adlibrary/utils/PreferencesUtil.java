/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file. A missing
 * key reads as "", 0 or false.
 */
package com.dravitro.adlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告库的 SharedPreferences，一个文件，需要先 ADUtils.init
 */
public class PreferencesUtil {
    public static final String SP_NAME = "bb_ad_preferences";

    /**
     * The file is fetched again on every call through ADUtils.getContext(), so every accessor
     * depends on that context being set.
     */
    public static SharedPreferences sp() {
        return ADUtils.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get sees the new value straight away.
        sp().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
