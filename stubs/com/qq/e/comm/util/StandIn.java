// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.comm.util;

import android.text.TextUtils;

import standin.AdPlaceholder;

/** The stand-in's own parts: the no-ad error and the play time (the views come from standin.AdPlaceholder). */
public final class StandIn {
    /** How long a stand-in video plays. */
    public static final long PLAY_MS = 15000;

    /** Posts the answer to a load: onNoAd with the no-ad error for an empty id, else onAd. */
    public static void answer(String posId, Runnable onAd, final NoAd onNoAd) {
        final boolean empty = TextUtils.isEmpty(posId);
        AdPlaceholder.MAIN.post(empty ? () -> onNoAd.on(new AdError(1, "没有广告")) : onAd);
    }

    public interface NoAd {
        void on(AdError error);
    }
}
