// Stand-in for the xmads ad aggregator (com.xunmeng.xmads, "ks" source): answers from placeholders, fetches nothing.
package com.xunmeng.xmads;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;

import standin.AdPlaceholder;

/** One stand-in ad that serves as a feed ad and as a draw (video) ad. */
class StandInKsAd implements KsFeedAd, KsDrawAd {
    private KsFeedAd.AdInteractionListener feedListener;
    private KsDrawAd.AdInteractionListener drawListener;

    @Override
    public View getFeedView(Context context) {
        return AdPlaceholder.view(context, false, () -> feedListener.onAdShow(), v -> feedListener.onAdClicked());
    }

    @Override
    public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) {
        feedListener = listener;
    }

    /** Plays while attached: it ends after AdPlaceholder.LONG_VIDEO_MILLIS, and leaving the window pauses it. */
    @Override
    public View getDrawView(Context context) {
        View v = AdPlaceholder.view(context, false, () -> drawListener.onAdShow(), x -> drawListener.onAdClicked());
        AdPlaceholder.playWhileAttached(v, () -> drawListener.onVideoPlayStart(), () -> drawListener.onVideoPlayEnd(),
                () -> drawListener.onVideoPlayPause());
        return v;
    }

    @Override
    public void setAdInteractionListener(KsDrawAd.AdInteractionListener listener) {
        drawListener = listener;
    }
}
