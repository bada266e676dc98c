/*
 * Holds one shared BBAdManager whose createAdNative returns a new LoadBBAdNativie for the given
 * context on every call.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;

public class BBAdManagerFactory {
    public static final BBAdManager manager = new BBAdManager() {
        @Override
        public BBAdNative createAdNative(Context context) {
            return new LoadBBAdNativie(context);
        }
    };

    public static BBAdManager getManager() {
        return manager;
    }
}
