// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.holder;

import com.lechuan.midunovel.base.util.FoxStandIn;

import standin.AdPlaceholder;

public class FoxNativeSplashHolder {

    /** An id of 0 or less has no ad. The splash view is built on the application from FoxSDK.init. */
    public void loadSplashAd(int id, String userId, LoadSplashAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (id <= 0) {
                listener.onFailedToReceiveAd();
                return;
            }
            listener.onReceiveAd();
            listener.splashAdSuccess(new FoxSplashAd(FoxStandIn.app, listener));
        });
    }

    public interface LoadSplashAdListener {
        void splashAdSuccess(FoxSplashAd ad);

        void onAdExposure();

        void onAdActivityClose(String data);

        void onAdClick();

        void onReceiveAd();

        void onFailedToReceiveAd();

        void onCloseClick();

        void onLoadFailed();

        void onError(String msg);

        void onTimeOut();
    }
}
