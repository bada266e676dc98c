// Stand-in for the CSJ (com.bytedance) ad SDK: init keeps the config; ads are placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static Context context;
    public static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
