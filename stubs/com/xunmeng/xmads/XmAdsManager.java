// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsDrawAd;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.adbean.XMAvailableMode;
import com.xunmeng.xmads.adbean.XMFeedAd;
import com.xunmeng.xmads.callback.AdModel;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

/**
 * Every answer is posted on the main looper. Code 0 is success and 1 failure (an empty ad id);
 * shows report their events as the message strings "splash onAdShowStart", "onVideoPlayStart" and so on.
 */
public class XmAdsManager {
    private static final XmAdsManager INSTANCE = new XmAdsManager();
    private String splashAdId;

    public static XmAdsManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    /** Keeps nothing and answers success. */
    public void initApplication(Application application, String appId, String appName, XMAvailableMode mode, XMGetInfoCallback callback) {
        AdPlaceholder.MAIN.post(() -> callback.callResult(0, "success"));
    }

    public void initActivity(Context context, XMGetInfoCallback callback) {
        AdPlaceholder.MAIN.post(() -> callback.callResult(0, "success"));
    }

    public void loadSplashAds(String adId, String source, Activity activity, ViewGroup container, String ext, AdModel.AdCallback callback) {
        splashAdId = adId;
        answer(callback, adId, null);
    }

    /** Shows the splash loaded last into the container, with a 跳过 control. */
    public void showSplashAds(String source, FragmentActivity activity, ViewGroup container, AdModel.AdCallback callback) {
        if (TextUtils.isEmpty(splashAdId)) {
            answer(callback, null, null);
            return;
        }
        splashAdId = null;
        Runnable end = () -> callback.callResult(0, "splash onAdShowEnd", null);
        FrameLayout page = AdPlaceholder.corner(AdPlaceholder.view(activity, false, null, v -> callback.callResult(0, "splash onAdClicked", null)), "跳过", v -> {
            AdPlaceholder.MAIN.removeCallbacks(end);
            callback.callResult(0, "splash onSkippedAd", null);
        });
        AdPlaceholder.onShown(page, true, false, () -> {
            callback.callResult(0, "splash onAdShowStart", null);
            AdPlaceholder.MAIN.postDelayed(end, AdPlaceholder.SPLASH_MILLIS);
        });
        container.addView(page);
    }

    /** Opens the reward video over the activity; it ends after AdPlaceholder.LONG_VIDEO_MILLIS, and 关闭 dismisses it. */
    public void showVideoAds(String adId, String source, Activity activity, boolean landscape, String userId, String ext, AdModel.AdCallback callback) {
        if (TextUtils.isEmpty(adId)) {
            answer(callback, adId, null);
            return;
        }
        AdPlaceholder.MAIN.post(() -> {
            callback.callResult(0, "onRewardVideoAdLoad", null);
            Runnable end = () -> {
                callback.callResult(0, "onVideoPlayEnd", null);
                callback.callResult(0, "onRewardVerify", null);
            };
            AdPlaceholder.fullScreen(activity, AdPlaceholder.view(activity, false, null, v -> callback.callResult(0, "onAdClicked", null)), false, () -> {
                AdPlaceholder.MAIN.removeCallbacks(end);
                callback.callResult(0, "onPageDismiss", null);
            });
            callback.callResult(0, "onVideoPlayStart", null);
            AdPlaceholder.MAIN.postDelayed(end, AdPlaceholder.LONG_VIDEO_MILLIS);
        });
    }

    public void loadFeedInfoAd(String adId, String source, Activity activity, int count, int width, String extra, AdModel.AdCallback callback) {
        List<XMFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            ads.add(new XMFeedAd(new StandInKsAd()));
        }
        answer(callback, adId, ads);
    }

    public void loadDrawScreenAd(String adId, String source, Activity activity, int count, String extra, AdModel.AdCallback callback) {
        List<KsDrawAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(count, 1); i++) {
            ads.add(new StandInKsAd());
        }
        answer(callback, adId, ads);
    }

    /**
     * Success depends only on a non-empty id here, while the aggregator requests ads over the
     * network and can fail for other reasons.
     */
    private static void answer(AdModel.AdCallback callback, String adId, Object ads) {
        boolean empty = TextUtils.isEmpty(adId);
        AdPlaceholder.MAIN.post(() -> callback.callResult(empty ? 1 : 0, empty ? "no ad" : "success", empty ? null : new XMAdHolder(ads)));
    }
}
