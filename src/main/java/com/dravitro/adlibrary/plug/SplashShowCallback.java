/*
 * Last step of a splash request. It maps the show messages from XmAdsManager to the caller's
 * SplashAdListener and reports impressions and clicks through ADRequstDispatcher. Each event is
 * chosen by exact message text, so only these four strings have any effect.
 */
package com.dravitro.adlibrary.plug;

import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.callback.AdModel;

public class SplashShowCallback implements AdModel.AdCallback {
    public final SplashLoadCallback loadCallback;

    public SplashShowCallback(SplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
        LogUtils.i(BBKSPlugWapper.TAG, "showSplashAds callResult I:" + code + "__s：" + msg);
        // msg must be non-null, since equals is called on it.
        if (msg.equals("splash onSkippedAd")) {
            if (loadCallback.initCallback.listener != null) {
                loadCallback.initCallback.listener.onAdSkip();
            }
        } else if (msg.equals("splash onAdShowEnd")) {
            if (loadCallback.initCallback.listener != null) {
                // The end of the display is reported as onAdTimeOver, and a skip as onAdSkip.
                loadCallback.initCallback.listener.onAdTimeOver();
            }
        } else if (msg.equals("splash onAdShowStart")) {
            if (loadCallback.initCallback.listener != null) {
                loadCallback.initCallback.listener.onAdShow(loadCallback.initCallback.adInfo);
            }
            // Impressions and clicks are reported even when the listener is null.
            ADRequstDispatcher.reportPv(loadCallback.initCallback.adInfo);
        } else if (msg.equals("splash onAdClicked")) {
            if (loadCallback.initCallback.listener != null) {
                loadCallback.initCallback.listener.onAdClicked(loadCallback.initCallback.adInfo);
            }
            ADRequstDispatcher.reportClick(loadCallback.initCallback.adInfo);
        }
    }
}
