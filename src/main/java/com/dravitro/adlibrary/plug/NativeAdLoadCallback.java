/*
 * Last step of a native feed load. It wraps each XMFeedAd from the holder as a BBAdNativeImpl
 * built from the feed view, attaches a FeedAdInteractionListener for show and click events, and
 * hands the list to the caller's listener. It reads adInfo, context, adSlot, listener and wrapper
 * from the NativeAdInitCallback that created it.
 */
package com.dravitro.adlibrary.plug;

import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.utils.LogUtils;
import com.kwad.sdk.api.KsFeedAd;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.adbean.XMFeedAd;
import com.xunmeng.xmads.callback.AdModel;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoadCallback implements AdModel.AdCallback {
    public final NativeAdInitCallback initCallback;

    public NativeAdLoadCallback(NativeAdInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
        if (xmAdHolder != null) {
            List<BBNativeAd> nativeAds = new ArrayList<>();
            List<XMFeedAd> objects = (List<XMFeedAd>) xmAdHolder.getAdObj();
            if(objects!=null&&objects.size()>0){
            for (int j = 0; j < objects.size(); j++) {
                // Each holder entry is unwrapped with getAd and cast to KsFeedAd; any other ad
                // type throws ClassCastException.
                KsFeedAd ksFeedAd = (KsFeedAd) objects.get(j).getAd();
                BBAdNativeImpl nativeAd = new BBAdNativeImpl(initCallback.adInfo, ksFeedAd.getFeedView(initCallback.context), initCallback.context);
                ksFeedAd.setAdInteractionListener(initCallback.wrapper.new FeedAdInteractionListener(nativeAd, initCallback.adInfo, initCallback.adSlot));
                nativeAds.add(nativeAd);
            }
            if (initCallback.listener != null) {
                // Every ad is delivered in one call, in holder order.
                initCallback.listener.onNativeAdLoad(nativeAds);
            }
            }else{
                if (initCallback.listener != null) {
                    // An empty result and a null holder both report the fixed code 4 with the SDK
                    // message, discarding code.
                    initCallback.listener.onError(4, msg);
                }
            }
        } else {
            if (initCallback.listener != null) {
                initCallback.listener.onError(4, msg);
            }
        }
        // This is logged after the listener has been called, whichever way the result went.
        LogUtils.i(BBKSPlugWapper.TAG, "callResult loadFeedInfoAd  I:" + code + "__s：" + msg);
    }
}
