// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Declares fewer members than the SDK's interface.
 */
public interface NativeUnifiedADData {
    /** 2 is a video ad. */
    int getAdPatternType();

    String getImgUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener);

    void destroy();

    boolean isAppAd();

    int getAppStatus();

    int getProgress();
}
