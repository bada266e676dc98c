// Stand-in for the Baidu (com.baidu.mobads) ad SDK: puts a placeholder splash with a 跳过 control and a fixed count into the parent.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;

    /**
     * Loads at once. The 跳过 control answers onLpClosed, the end of the count onAdDismissed, a click
     * on the ad onAdClick (when canClick).
     */
    public SplashAd(Context context, ViewGroup parent, SplashLpCloseListener listener, String adPlaceId, boolean canClick, Object params) {
        timeOver = listener::onAdDismissed;
        AdPlaceholder.MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId)) {
                listener.onAdFailed(AdPlaceholder.NO_AD);
                return;
            }
            TextView ad = AdPlaceholder.placeholder(new TextView(context));
            FrameLayout view = AdPlaceholder.corner(ad, "跳过", v -> {
                handler.removeCallbacks(timeOver);
                listener.onLpClosed();
            });
            AdPlaceholder.onShowAndClick(ad, () -> {
                handler.postDelayed(timeOver, AdPlaceholder.SPLASH_MILLIS);
                listener.onAdPresent();
            }, () -> {
                if (canClick) listener.onAdClick();
            });
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADLoaded();
        });
    }

    /** Stops the count. */
    public void destroy() {
        handler.removeCallbacks(timeOver);
    }
}
