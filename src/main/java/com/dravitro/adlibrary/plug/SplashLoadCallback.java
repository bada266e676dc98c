/*
 * Second step of a splash request. A load result equal to the wrapper's error code goes to the
 * listener's onError; any other code shows the loaded splash in the same group and hands the show
 * events to SplashShowCallback.
 */
package com.dravitro.adlibrary.plug;

import androidx.fragment.app.FragmentActivity;

import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.callback.AdModel;

public class SplashLoadCallback implements AdModel.AdCallback {

    public final SplashInitCallback initCallback;

    public SplashLoadCallback(SplashInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
        LogUtils.i(BBKSPlugWapper.TAG, "loadSplashAds callResult I:" + code + "__s：" + msg);
        // A failed load reaches the listener's onError; otherwise the splash is shown.
        // initCallback.context must be a FragmentActivity.
        if (code == BBKSPlugWapper.getErrorCode()) {
            if (initCallback.listener != null) {
                initCallback.listener.onError(code, msg);
            }
        } else {
            // Passing this lets SplashShowCallback reach the listener and adInfo through
            // loadCallback.initCallback.
            XmAdsManager.getInstance().showSplashAds("ks", (FragmentActivity) (initCallback.context), initCallback.group, new SplashShowCallback(this));
        }
    }
}
