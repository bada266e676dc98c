// Stand-in for the Baidu (com.baidu.mobads) ad SDK: show opens a full-screen placeholder that "plays" for a fixed time.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import standin.AdPlaceholder;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdFailed(String reason);

        void onAdClick();

        void playCompletion();

        void onAdClose(float playProgress);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public final Context context;
    public final String adPlaceId;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    /** Answers video download success, or download failed for an empty id. */
    public void load() {
        AdPlaceholder.MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onVideoDownloadFailed();
            } else {
                listener.onVideoDownloadSuccess();
            }
        });
    }

    /**
     * Opens over the context, which must be an Activity. Play completes after a fixed time; close answers
     * onAdClose with the part played (0..1). An empty id answers onAdFailed.
     */
    public void show() {
        AdPlaceholder.MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(AdPlaceholder.NO_AD);
                return;
            }
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable complete = listener::playCompletion;
            long start = SystemClock.uptimeMillis();
            handler.postDelayed(complete, AdPlaceholder.SHORT_VIDEO_MILLIS);
            View ad = AdPlaceholder.fullScreen((Activity) context, AdPlaceholder.placeholder(new TextView(context)), true, () -> {
                handler.removeCallbacks(complete);
                listener.onAdClose(Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) AdPlaceholder.SHORT_VIDEO_MILLIS));
            });
            AdPlaceholder.onShowAndClick(ad, listener::onAdShow, listener::onAdClick);
        });
    }
}
