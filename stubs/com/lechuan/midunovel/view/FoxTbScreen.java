// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.app.Activity;

import standin.AdPlaceholder;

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
        AdPlaceholder.MAIN.post(() -> {
            if (id <= 0) {
                listener.onFailedToReceiveAd();
                listener.onLoadFailed();
                return;
            }
            listener.onReceiveAd();
            AdPlaceholder.fullScreen(activity, AdPlaceholder.view(activity, false, null, v -> listener.onAdClick()), false, () -> {
                listener.onCloseClick();
                listener.onAdActivityClose("");
            });
            listener.onAdExposure();
        });
    }
}
