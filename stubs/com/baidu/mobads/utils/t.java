// Stand-in for the Baidu (com.baidu.mobads) ad SDK: device id state.
package com.baidu.mobads.utils;

import android.text.TextUtils;

public class t {
    private static String deviceId = "";
    /** The last step recorded while reading the id. */
    public String step;
    /** Whether the phone-state permission was requested: "2" yes, "0" no. */
    public String phoneState;

    public static void a(t tracker, String step) {
        tracker.step = step;
    }

    /** True when value is not a usable id. */
    public static boolean b(t tracker, String value) {
        return TextUtils.isEmpty(value);
    }

    public static void c(t tracker, String state) {
        tracker.phoneState = state;
    }

    public static void a(String id) {
        deviceId = id;
    }

    public static String b() {
        return deviceId;
    }
}
