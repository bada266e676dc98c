// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.app.Activity;

import com.lechuan.midunovel.base.util.FoxStandIn;

/** Insert screen: the load opens it over the activity; 关闭 closes it. */
public class FoxTbScreen {
    private final Activity activity;
    private FoxListener listener;

    public FoxTbScreen(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    /** An id of 0 or less has no ad. */
    public void loadAd(int id, String userId) {
        FoxStandIn.MAIN.post(() -> {
            if (id <= 0) {
                listener.onFailedToReceiveAd();
                listener.onLoadFailed();
                return;
            }
            listener.onReceiveAd();
            FoxStandIn.overlay(activity, v -> listener.onAdClick(), () -> {
                listener.onCloseClick();
                listener.onAdActivityClose("");
            });
            listener.onAdExposure();
        });
    }
}
