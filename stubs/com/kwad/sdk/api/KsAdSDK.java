// Stand-in for the KS ad SDK (com.kwad.sdk): its init, which keeps nothing; the ads come from the xmads stand-in.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }
}
