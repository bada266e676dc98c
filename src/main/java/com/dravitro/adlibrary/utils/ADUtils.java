/*
 * Static helper that holds the Application passed to init, which getContext returns. Device
 * identity (Android ID, IMEI, model, brand) and network details (type code, operator, local IPv4,
 * MAC, user agent) are read fresh from platform services on every call. getNetWorkType is the only
 * source of the network code, and its three string variants format that code for different request
 * fields. AppExecutors is created lazily on first request.
 */
package com.dravitro.adlibrary.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dravitro.adlibrary.request.AppExecutors;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 持有 Application，提供线程池和设备、网络信息。取不到的信息返回 ""。
 */
public class ADUtils {
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    /**
     * volatile so that double-checked locking publishes a fully built AppExecutors to other
     * threads.
     */
    public static volatile AppExecutors appExecutors;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static AppExecutors getAppExecutors() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // racing threads from each creating one.
        if (appExecutors == null) {
            synchronized (ADUtils.class) {
                if (appExecutors == null) {
                    appExecutors = new AppExecutors();
                }
            }
        }
        return appExecutors;
    }

    public static String getAndroidID(Context context) {
        // A null context falls back to the Application, which requires init to have run.
        Context ctx = context == null ? getContext() : context;
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            // Any failure, such as a missing phone permission, yields "".
            String imei = telephony(getContext()).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBand() {
        return Build.BRAND;
    }

    /**
     * 网络类型：0 无网络或未知，1 wifi，2 2G，3 3G，4 4G，5 5G
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Ethernet, VPN and other non-mobile types are reported as unknown, 0.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Every mobile subtype not listed above is reported as 3G. For example,
            // NETWORK_TYPE_UMTS returns 3.
            default:
                return 3;
        }
    }

    /**
     * app 接口的 s_access：WIFI、2G、3G、4G、5G，无网络为 NONE
     */
    public static String getNetWorkTypeName(Context context) {
        int type = getNetWorkType(context);
        // For example, type 4 becomes "4G" and type 1 becomes "WIFI".
        return type == 0 ? "NONE" : type == 1 ? "WIFI" : type + "G";
    }

    /**
     * 广告接口的 connection_type
     */
    public static String getNetWorkTypeByXY(Context context) {
        return String.valueOf(getNetWorkType(context));
    }

    /**
     * CPC 广告接口的 nt
     */
    public static String getNetWorkTypeByCpcAd(Context context) {
        return String.valueOf(getNetWorkType(context));
    }

    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public static int getScreenWidth(Context context) {
        return ADSizeUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ADSizeUtils.getScreenHeight(context);
    }

    /**
     * 本机第一个非回环 IPv4 地址
     */
    public static String getIpAddress(Context context) {
        InetAddress address = getLocalAddress();
        return address == null ? "" : address.getHostAddress();
    }

    /**
     * 本机 IP 所在网卡的 mac 地址，如 02:00:00:00:00:00
     */
    public static String getMacAddressFromIp(Context context) {
        try {
            // getLocalAddress may return null. The resulting failure falls into the catch and
            // yields "", as a missing hardware address does.
            byte[] mac = NetworkInterface.getByInetAddress(getLocalAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte is masked to 0..255 and written as two upper-case hex digits,
                // separated by colons: bytes 2 and -86 give "02:AA".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUserAgent() {
        // Reads the JVM's http.agent property, or "" when it is unset.
        return System.getProperty("http.agent", "");
    }

    private static InetAddress getLocalAddress() {
        try {
            // Interfaces are scanned in enumeration order and the first non-loopback IPv4 address
            // wins, so with both Wi-Fi and mobile up, the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and treated as having no address.
            LogUtils.e("getLocalAddress:" + e);
        }
        return null;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
