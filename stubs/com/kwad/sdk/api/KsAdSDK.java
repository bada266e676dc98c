// Stand-in for the KS ad SDK (com.kwad.sdk): the ad objects that the xmads stand-in hands out.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static Context context;
    public static SdkConfig config;

    public static boolean init(Context context, SdkConfig config) {
        KsAdSDK.context = context;
        KsAdSDK.config = config;
        return true;
    }
}
