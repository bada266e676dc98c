// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.StandIn;

import standin.AdPlaceholder;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.answer(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    /** Opens over the Activity given at construction; the video completes after AdPlaceholder.LONG_VIDEO_MILLIS. */
    public void showAD() {
        final Runnable end = () -> {
            listener.onVideoComplete();
            listener.onReward();
        };
        AdPlaceholder.fullScreen((Activity) context, AdPlaceholder.view(context, true, null, v -> listener.onADClick()), false, () -> {
            AdPlaceholder.MAIN.removeCallbacks(end);
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
        // The end comes after a fixed delay rather than when a real video finishes, as it does in
        // the SDK. Closing first cancels it, so no reward fires.
        AdPlaceholder.MAIN.postDelayed(end, AdPlaceholder.LONG_VIDEO_MILLIS);
    }
}
