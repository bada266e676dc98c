// Stand-in for the Baidu (com.baidu.mobads) ad SDK: its no-ad reason and fixed times; the views come from standin.AdPlaceholder.
package com.baidu.mobads;

public final class StandIn {
    public static final String NO_AD = "没有广告";
    /** Fixed play time of a full-screen video. */
    public static final long PLAY_MILLIS = 5000;
    /** Length of the splash count. */
    public static final long SPLASH_MILLIS = 5000;
}
