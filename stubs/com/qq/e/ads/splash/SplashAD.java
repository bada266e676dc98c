// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StandIn;

import standin.AdPlaceholder;

public class SplashAD {
    /** Seconds the splash counts down before it dismisses. */
    public static final int COUNT = (int) (AdPlaceholder.SPLASH_MILLIS / 1000);
    private final Activity activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private int left;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left == 0) {
                listener.onADDismissed();
                return;
            }
            listener.onADTick(left * 1000L);
            left--;
            AdPlaceholder.MAIN.postDelayed(this, 1000);
        }
    };

    /**
     * The appId and fetchDelay are ignored here, while the SDK uses fetchDelay as the longest wait
     * for an ad.
     */
    public SplashAD(Activity activity, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        // The expiry is always a fixed 30 minutes (1800000 ms) from now.
        StandIn.answer(posId, () -> listener.onADLoaded(System.currentTimeMillis() + 1800000), listener::onNoAD);
    }

    /** Shows into the container; the count starts when the placeholder reaches the window. */
    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.view(activity, true, () -> {
            listener.onADExposure();
            left = COUNT;
            tick.run();
        }, v -> listener.onADClicked()));
        if (skipView != null) {
            skipView.setOnClickListener(v -> {
                AdPlaceholder.MAIN.removeCallbacks(tick);
                listener.onADDismissed();
            });
        }
        listener.onADPresent();
    }
}
