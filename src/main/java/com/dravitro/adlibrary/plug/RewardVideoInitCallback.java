/*
 * Second step of a reward video request. When initActivity reports, it asks XmAdsManager to show
 * the video and leaves the later events to RewardVideoShowCallback, which reads this object's
 * wrapper, adInfo and listener.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class RewardVideoInitCallback implements XMGetInfoCallback {

    /**
     * Kept so that the show step can reach the wrapper's mContext and reward callback through the
     * static accessors.
     */
    public final BBKSPlugWapper wrapper;
    public final AdInfoBean adInfo;
    public final BBAdNative.RewardVideoAdListener listener;

    @Override
    public void callResult(int code, String msg) {
        // Shows the video right after init, ignoring code. It uses the wrapper context set by
        // loadRewardVideo, which must be an Activity.
        LogUtils.i(BBKSPlugWapper.TAG, "ksBanner initActivity callResult I:" + code + "__s：" + msg);
        XmAdsManager.getInstance().showVideoAds(adInfo.getAdid(), "ks", (Activity) BBKSPlugWapper.getContext(wrapper), false, "xunxun", "ext", new RewardVideoShowCallback(this));
    }

    public RewardVideoInitCallback(BBKSPlugWapper wrapper,AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener) {
        this.wrapper = wrapper;
        this.adInfo = adInfo;
        this.listener = listener;
    }

}
