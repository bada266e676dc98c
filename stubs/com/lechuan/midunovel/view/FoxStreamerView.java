// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/** Banner view: the load fills it with the placeholder and tells exposure (the wrapper hands the view on only then). */
public class FoxStreamerView extends FrameLayout {
    private FoxListener listener;

    public FoxStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
            removeAllViews();
            addView(AdPlaceholder.view(getContext(), false, null, v -> listener.onAdClick()));
            listener.onReceiveAd();
            listener.onAdExposure();
        });
    }
}
