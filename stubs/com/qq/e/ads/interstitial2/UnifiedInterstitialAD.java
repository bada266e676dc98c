// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.StandIn;

import standin.AdPlaceholder;

/**
 * Succeeds for any non-empty position id, while the SDK fetches an ad and can answer onNoAD for
 * any id.
 */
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
        StandIn.answer(posId, listener::onADReceive, listener::onNoAD);
    }

    public void show() {
        AdPlaceholder.fullScreen(activity, AdPlaceholder.view(activity, true, null, v -> listener.onADClicked()), false, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }
}
