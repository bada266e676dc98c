// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import standin.AdPlaceholder;

/** Splash: exposure when it reaches the window, onTimeOut after AdPlaceholder.SPLASH_MILLIS, 跳过 answers onCloseClick. */
public class FoxSplashAd {
    private final View view;

    FoxSplashAd(Context context, FoxNativeSplashHolder.LoadSplashAdListener listener) {
        Runnable end = listener::onTimeOut;
        view = AdPlaceholder.corner(AdPlaceholder.view(context, false, () -> {
            listener.onAdExposure();
            AdPlaceholder.MAIN.postDelayed(end, AdPlaceholder.SPLASH_MILLIS);
        }, v -> listener.onAdClick()), "跳过", v -> {
            AdPlaceholder.MAIN.removeCallbacks(end);
            listener.onCloseClick();
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    public View getView() {
        return view;
    }
}
