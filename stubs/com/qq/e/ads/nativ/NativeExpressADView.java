// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Fills the view with the placeholder and posts render success. */
    public void render() {
        removeAllViews();
        addView(AdPlaceholder.view(getContext(), true, () -> listener.onADExposure(this), v -> listener.onADClicked(this)));
        AdPlaceholder.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    /** The stand-in's ads are images (pattern 1), never video (2). */
    public AdData getBoundData() {
        return () -> 1;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public interface AdData {
        int getAdPatternType();
    }
}
