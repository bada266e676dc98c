// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.content.Context;

import standin.AdPlaceholder;

/** Self-rendered ad: the load answers the ad's data as JSON (extTitle, extDesc, activityUrl). */
public class FoxCustomerTm {
    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    /** An id of 0 or less has no ad; id 1 answers a blank reply (a space). */
    public void loadAd(int id, String userId) {
        AdPlaceholder.MAIN.post(() -> {
            if (id <= 0) {
                listener.onFailedToReceiveAd();
            } else if (id == 1) {
                listener.onReceiveAd(" ");
            } else {
                listener.onReceiveAd("{\"extTitle\":\"广告\",\"extDesc\":\"广告 " + id + "\",\"activityUrl\":\"about:blank\"}");
            }
        });
    }

    public void adClicked() {
    }

    public void adExposed() {
    }

    public void openFoxActivity(String url) {
    }
}
