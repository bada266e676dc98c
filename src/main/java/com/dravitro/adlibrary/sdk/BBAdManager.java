/*
 * Factory contract that turns a Context into the BBAdNative used to request ads.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;

public interface BBAdManager {
    BBAdNative createAdNative(Context context);
}
