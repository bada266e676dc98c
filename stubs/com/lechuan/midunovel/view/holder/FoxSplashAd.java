// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lechuan.midunovel.base.util.FoxStandIn;

/** Splash: exposure when it reaches the window, onTimeOut after SPLASH_MS, 跳过 answers onCloseClick. */
public class FoxSplashAd {
    private final View view;

    FoxSplashAd(Context context, FoxNativeSplashHolder.LoadSplashAdListener listener) {
        Runnable end = listener::onTimeOut;
        view = FoxStandIn.corner(FoxStandIn.view(context, () -> {
            listener.onAdExposure();
            FoxStandIn.MAIN.postDelayed(end, FoxStandIn.SPLASH_MS);
        }, v -> listener.onAdClick()), "跳过", v -> {
            FoxStandIn.MAIN.removeCallbacks(end);
            listener.onCloseClick();
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    public View getView() {
        return view;
    }
}
