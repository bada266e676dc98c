// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.holder;

public class FoxNativeAdHelper {
    public static FoxNativeSplashHolder getNativeSplashHolder() {
        return new FoxNativeSplashHolder();
    }

    public static FoxTempletInfoFeedHolder getFoxTempletInfoFeedHolder() {
        return new FoxTempletInfoFeedHolder();
    }
}
