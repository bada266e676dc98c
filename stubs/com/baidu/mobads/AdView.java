// Stand-in for the Baidu (com.baidu.mobads) ad SDK: a banner that is itself the placeholder view.
package com.baidu.mobads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import standin.AdPlaceholder;

public class AdView extends TextView {
    public AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        AdPlaceholder.placeholder(this);
        boolean noAd = TextUtils.isEmpty(adPlaceId);
        AdPlaceholder.MAIN.post(() -> {
            if (listener == null) return;
            if (noAd) {
                listener.onAdFailed(AdPlaceholder.NO_AD);
            } else {
                listener.onAdReady(this);
            }
        });
        AdPlaceholder.onShowAndClick(this, () -> {
            if (!noAd && listener != null) listener.onAdShow(new JSONObject());
        }, () -> {
            if (!noAd && listener != null) listener.onAdClick(new JSONObject());
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
