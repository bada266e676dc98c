package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class NativeAdInitCallback implements XMGetInfoCallback {
    public final BBKSPlugWapper wrapper;
    public final AdInfoBean adInfo;
    public final Context context;
    public final BBAdSLot adSlot;
    public final BBAdNative.NativeAdListener listener;

    public NativeAdInitCallback(BBKSPlugWapper wrapper, AdInfoBean adInfo, Context context, BBAdSLot adSlot, BBAdNative.NativeAdListener listener) {
        this.wrapper = wrapper;
        this.adInfo = adInfo;
        this.context = context;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    @Override
    public void callResult(int code, String msg) {
        LogUtils.i(BBKSPlugWapper.TAG, "loadNativeAd initActivity callResult I:" + code + "__s：" + msg);
        // Count defaults to 1 and width to 1080 when the slot gives less than 1. For example,
        // count 0 and width 0 request one ad at 1080, while width 720 stays 720. Loading starts
        // whatever code is.
        XmAdsManager.getInstance().loadFeedInfoAd(adInfo.getAdid(), "ks", (Activity) context, adSlot.getLoadDataCount() < 1 ? 1 : adSlot.getLoadDataCount(), adSlot.getWidth() < 1 ? 1080 : adSlot.getWidth(), "extra", new NativeAdLoadCallback(this));
    }
}
