// Stand-in for the Baidu (com.baidu.mobads) ad SDK: loadAd answers ready (or failed for an empty id, and no fill for one that is not a number); showAd opens a placeholder.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import standin.AdPlaceholder;

public class InterstitialAd {
    public final String adPlaceId;
    public InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.MAIN.post(() -> {
            if (TextUtils.isEmpty(adPlaceId) || !TextUtils.isDigitsOnly(adPlaceId)) {
                if (listener != null) listener.onAdFailed(AdPlaceholder.NO_AD);
                return;
            }
            ready = true;
            if (listener != null) listener.onAdReady();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        View ad = AdPlaceholder.fullScreen(activity, AdPlaceholder.placeholder(new TextView(activity)), true, () -> {
            if (listener != null) listener.onAdDismissed();
        });
        AdPlaceholder.onShowAndClick(ad, () -> {
            if (listener != null) listener.onAdPresent();
        }, () -> {
            if (listener != null) listener.onAdClick(this);
        });
    }
}
