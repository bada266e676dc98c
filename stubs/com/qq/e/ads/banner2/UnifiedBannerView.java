// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

import standin.AdPlaceholder;

/**
 * Any non-empty position id gets a placeholder view and onADReceive, and an empty one gets onNoAD,
 * where the GDT SDK answers from its server.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.answer(posId, () -> {
            removeAllViews();
            addView(AdPlaceholder.view(getContext(), true, listener::onADExposure, v -> listener.onADClicked()));
            listener.onADReceive();
        }, listener::onNoAD);
    }
}
