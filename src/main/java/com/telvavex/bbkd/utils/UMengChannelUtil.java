/*
 * Works out the distribution channel name and caches it in the default shared preferences.
 * getChannel first asks getSavedChannel, which accepts the stored value only if it was saved under
 * the current version code and within CHANNEL_EXPIRE_HOURS. Otherwise it scans the installed APK
 * for an entry under META-INF/ch/ and uses the part after the last slash. The result is saved with
 * the version code and the current time, whether it is the name found or the default, so later
 * calls inside that window skip the APK scan.
 */
package com.telvavex.bbkd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号。
 *
 */
public class UMengChannelUtil {
    /**
     * Preference keys for the channel, the version code it was saved under, and the time it was
     * saved.
     */
    public static final String CHANNEL_KEY = "channel_key";
    public static final String CHANNEL_VERSION_CODE_KEY =
            "channel_app_version_code";
    public static final String CHANNEL_GET_TIME_KEY = "channel_get_time";
    /**
     * Cached values older than this many hours are ignored and fetched again.
     */
    public static final int CHANNEL_EXPIRE_HOURS = 24;

    /**
     * Used by getChannel(Context) as the fallback when the APK has no channel entry.
     */
    public static final String DEFAULT_CHANNEL = "waimai";

    /**
     * 读取APK的渠道号。
     */
    public static String readChannelFromApk(Context context, String defaultChannel) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            // sourceDir is the path of the installed APK, which is opened as a zip so its entries
            // can be listed.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry, in the zip's own order, is used, e.g.
                // "META-INF/ch/abc" gives "abc".
                if (entryName.startsWith("META-INF/ch/")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure leaves ret empty, which leads to an empty result.
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    // Closing in finally releases the file whether the scan finished, stopped
                    // early or threw.
                    zipfile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // An entry equal to the directory itself, "META-INF/ch/", gives an empty name, which
            // getChannel treats as no channel.
            int indexSlash = ret.lastIndexOf("/");
            if (indexSlash != -1) {
                return ret.substring(indexSlash + 1);
            }
        } catch (Exception e) {
        }
        // Also reached when nothing matched, because lastIndexOf returns -1 on an empty ret.
        return "";
    }

    public static void saveChannel(Context context, String channel) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CHANNEL_KEY, channel);
        editor.putInt(CHANNEL_VERSION_CODE_KEY, getAppVersionCode(context));
        editor.putLong(CHANNEL_GET_TIME_KEY, System.currentTimeMillis());
        // commit writes synchronously, so the caller waits until all three values are stored.
        editor.commit();
    }

    public static String getChannel(Context context) {
        return getChannel(context, DEFAULT_CHANNEL);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String savedChannel = getSavedChannel(context);
        // A cached value is used only after getSavedChannel has checked its version and age.
        if (!TextUtils.isEmpty(savedChannel)) {
            return savedChannel;
        }

        String channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        } else {
            // The fallback is cached as well, so the APK is not scanned again until the entry
            // expires or the version changes.
            saveChannel(context, defaultChannel);
            return defaultChannel;
        }
    }

    public static int getAppVersionCode(Context context) {
        // -1 marks a failed lookup, and getSavedChannel then rejects any cached value.
        int versionCode = -1;
        try {
            PackageInfo packageInfo =

                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getSavedChannel(Context context) {
        String channel = "";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int currentAppVersionCode = getAppVersionCode(context);
        // 尚未获取
        if (currentAppVersionCode == -1) {
            return channel;
        }

        int channelVersionCode = prefs.getInt(CHANNEL_VERSION_CODE_KEY, -1);
        // 尚未获取
        if (channelVersionCode == -1) {
            return channel;
        }

        // 已经升级
        if (currentAppVersionCode != channelVersionCode) {
            return channel;
        }

        long channelGetTime = prefs.getLong(CHANNEL_GET_TIME_KEY, -1);
        // 尚未获取或已过期
        if (channelGetTime == -1 || isChannelExpired(channelGetTime, CHANNEL_EXPIRE_HOURS)) {
            // 读取新的channel
            return channel;
        }
        return prefs.getString(CHANNEL_KEY, "");
    }

    /**
     * 是否过期。
     */
    public static boolean isChannelExpired(long channelFetchTime, int expireHoures) {
        long currentTime = System.currentTimeMillis();
        // Uses whole seconds of the absolute difference, so a clock set backwards still counts as
        // elapsed time. E.g. 90,000,000 ms gives 90,000 s, which the two divisions turn into 25
        // hours, more than 24.
        double houres = Math.abs(currentTime - channelFetchTime) / 1000;
        houres /= 60;
        houres /= 60;
        // The test is strictly greater, so a value of exactly 24.0 hours still counts as valid.
        if (houres > expireHoures) {
            return true;
        }
        return false;
    }

}
