// Stand-in for the CSJ (com.bytedance) ad SDK: a placeholder splash with a 跳过 control and a fixed count.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private final View skip;
    private final Handler handler = new Handler(Looper.getMainLooper());
    public AdInteractionListener interactionListener;
    public boolean notAllowSdkCountdown;
    private final Runnable timeOver = () -> {
        if (interactionListener != null) interactionListener.onAdTimeOver();
    };

    TTSplashAd(Context context) {
        View ad = AdPlaceholder.placeholder(new TextView(context));
        view = AdPlaceholder.corner(ad, "跳过", v -> {
            handler.removeCallbacks(timeOver);
            if (interactionListener != null) interactionListener.onAdSkip();
        });
        skip = view.getChildAt(1);
        // Here onAdShow and onAdClicked always pass type 0, while the CSJ SDK passes the ad's
        // interaction type in that argument.
        AdPlaceholder.onShowAndClick(ad, () -> {
            if (!notAllowSdkCountdown) handler.postDelayed(timeOver, AdPlaceholder.SPLASH_MILLIS);
            if (interactionListener != null) interactionListener.onAdShow(view, 0);
        }, () -> {
            if (interactionListener != null) interactionListener.onAdClicked(view, 0);
        });
    }

    public View getSplashView() {
        return view;
    }

    /** The caller counts instead: the 跳过 control is hidden and no time-over comes from here. */
    public void setNotAllowSdkCountdown() {
        notAllowSdkCountdown = true;
        skip.setVisibility(View.GONE);
        handler.removeCallbacks(timeOver);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }
}
