// Stand-in for the CSJ (com.bytedance) ad SDK: download utilities.
package com.bytedance.sdk.openadsdk.h.g;

import android.os.Handler;
import android.os.Looper;

public class d {
    /** Range header value for start and end (end 0 or less means open), or null when neither is set. */
    public static String a(int start, int end) {
        if (start <= 0 && end <= 0) {
            return null;
        }
        return "bytes=" + Math.max(start, 0) + "-" + (end > 0 ? end : "");
    }

    /** Posts r to the main thread. */
    public static void b(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
