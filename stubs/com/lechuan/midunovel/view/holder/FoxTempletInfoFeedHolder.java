// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.holder;

import android.app.Activity;
import android.view.View;

import com.lechuan.midunovel.view.feed.IFoxTempletInfoFeedAd;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class FoxTempletInfoFeedHolder {

    /** Answers one feed ad; an id of 0 or less has none. */
    public void loadInfoAd(Activity activity, int id, String userId, LoadInfoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (id <= 0) {
                listener.onFailedToReceiveAd();
                return;
            }
            View view = AdPlaceholder.view(activity, false, listener::onAdExposure, v -> listener.onAdClick());
            listener.onReceiveAd();
            listener.infoAdSuccess(Collections.singletonList(() -> view));
        });
    }

    public interface LoadInfoAdListener {
        void onAdExposure();

        void onAdClick();

        void onAdActivityClose(String data);

        void onReceiveAd();

        void onFailedToReceiveAd();

        void onCloseClick();

        void onError(String msg);

        void infoAdSuccess(List<IFoxTempletInfoFeedAd> ads);

        void onLoadFailed();
    }
}
