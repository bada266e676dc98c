// Stand-in for the CSJ (com.bytedance) ad SDK: a full-screen placeholder that "plays" for a fixed time.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import standin.AdPlaceholder;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    public RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener, so nothing is reported; the SDK reports an advertised app's download
     * state through it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        View view = AdPlaceholder.placeholder(new TextView(activity));
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable complete = () -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
            }
        };
        AdPlaceholder.onShowAndClick(view, () -> {
            if (listener != null) listener.onAdShow();
        }, () -> {
            if (listener != null) listener.onAdVideoBarClick();
        });
        handler.postDelayed(complete, AdPlaceholder.SHORT_VIDEO_MILLIS);
        AdPlaceholder.fullScreen(activity, view, true, () -> {
            handler.removeCallbacks(complete);
            if (listener != null) listener.onAdClose();
        });
    }
}
