// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.comm.util;

import android.text.TextUtils;

import standin.AdPlaceholder;

/** The stand-in's own part: the no-ad answer (its message, the play time and the views come from standin.AdPlaceholder). */
public final class StandIn {
    /** Posts the answer to a load: onNoAd with the no-ad error for an empty id, else onAd. */
    public static void answer(String posId, Runnable onAd, final NoAd onNoAd) {
        final boolean empty = TextUtils.isEmpty(posId);
        AdPlaceholder.MAIN.post(empty ? () -> onNoAd.on(new AdError(1, AdPlaceholder.NO_AD)) : onAd);
    }

    public interface NoAd {
        void on(AdError error);
    }
}
