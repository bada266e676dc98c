/*
 * Handles every event of a reward video show. A result code equal to the wrapper's error code
 * means failure; every other result is chosen by exact message text and mapped to the caller's
 * listener, with impression, click and video-end reporting. The wrapper's reward callback is told
 * on both failure and load, so that whoever waits on it is told either way.
 */
package com.dravitro.adlibrary.plug;

import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.callback.AdModel;

public class RewardVideoShowCallback implements AdModel.AdCallback {
    public final RewardVideoInitCallback initCallback;

    public RewardVideoShowCallback(RewardVideoInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
        LogUtils.i(BBKSPlugWapper.TAG, "loadRewardVideo showVideoAds :" + code + "__s：" + msg);
        // Errors are picked out by code first. For example, code 1 with any message calls onError,
        // while code 0 with "onAdClicked" reports a click. A null msg would throw here unless code
        // is the error code.
        if (code == BBKSPlugWapper.getErrorCode()) {
            if (initCallback.listener != null) {
                initCallback.listener.onError(code, "onVideoPlayError");
            }
            if (BBKSPlugWapper.getRewardVideoCallBack(initCallback.wrapper) != null) {
                BBKSPlugWapper.getRewardCallBack(initCallback.wrapper).onVideoSuccessOrFail();
            }
        } else if (msg.equals("onRewardVideoAdLoad")) {
            if (initCallback.listener != null) {
                initCallback.listener.onADLoad();
            }
            // Loaded: the loading dialog closes, as on the other platforms.
            if (BBKSPlugWapper.getRewardVideoCallBack(initCallback.wrapper) != null) {
                BBKSPlugWapper.getRewardCallBack(initCallback.wrapper).onVideoSuccessOrFail();
            }
        } else if (msg.equals("onVideoPlayStart")) {
            if (initCallback.listener != null) {
                initCallback.listener.onADExpose(initCallback.adInfo);
            }
            ADRequstDispatcher.reportPv(initCallback.adInfo);
        } else if (msg.equals("onAdClicked")) {
            if (initCallback.listener != null) {
                initCallback.listener.onADClick(initCallback.adInfo);
            }
            ADRequstDispatcher.reportClick(initCallback.adInfo);
        } else if (msg.equals("onVideoPlayEnd")) {
            if (initCallback.listener != null) {
                initCallback.listener.onVideoComplete(initCallback.adInfo);
            }
            // A finished video also reports the ad's pvEnd URL, even when there is no listener.
            ADRequstDispatcher.reportUrl(initCallback.adInfo.getPvEnd());

        } else if (msg.equals("onRewardVerify")) {
            if (initCallback.listener != null) {
                initCallback.listener.onRewardVerify(initCallback.adInfo);
            }
        } else if (msg.equals("onPageDismiss")) {
            // Messages that match none of these strings are only logged.
            if (initCallback.listener != null) {
                initCallback.listener.onADClose(initCallback.adInfo);
            }
        }
    }
}
