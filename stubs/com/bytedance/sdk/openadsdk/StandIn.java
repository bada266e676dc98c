// Stand-in for the CSJ (com.bytedance) ad SDK: its no-ad error and fixed times; the views come from standin.AdPlaceholder.
package com.bytedance.sdk.openadsdk;

final class StandIn {
    static final int NO_AD = 404;
    static final String NO_AD_MSG = "没有广告";
    /** Fixed play time of a full-screen video. */
    static final long PLAY_MILLIS = 5000;
    /** Length of the splash count. */
    static final long SPLASH_MILLIS = 5000;
}
