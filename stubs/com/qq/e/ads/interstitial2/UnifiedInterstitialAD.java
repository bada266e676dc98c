// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdPlaceholder;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.answer(posId, listener::onADReceive, listener::onNoAD);
    }

    public void show() {
        AdPlaceholder.overlay(activity, v -> listener.onADClicked(), listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }
}
