/*
 * First step of a splash request. When XmAdsManager's initActivity reports, it starts loading the
 * splash for adInfo into group and passes itself to SplashLoadCallback. The load and show steps
 * later read its context, group, adInfo and listener through that chain.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.utils.LogUtils;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class SplashInitCallback implements XMGetInfoCallback {
    public final BBKSPlugWapper wrapper;
    public final AdInfoBean adInfo;
    public final Context context;
    public final ViewGroup group;
    public final BBAdNative.SplashAdListener listener;

    public SplashInitCallback(BBKSPlugWapper wrapper, AdInfoBean adInfo, Context context, ViewGroup group, BBAdNative.SplashAdListener listener) {
        this.wrapper = wrapper;
        this.adInfo = adInfo;
        // Kept for the later casts to Activity at load and to FragmentActivity at show, so it must
        // satisfy both.
        this.context = context;
        this.group = group;
        this.listener = listener;
    }

    @Override
    public void callResult(int code, String msg) {
        LogUtils.i(BBKSPlugWapper.TAG, "initActivity callResult I:" + code + "__s：" + msg);
        // Starts loading the splash into group as soon as init reports, ignoring code. Any failure
        // surfaces only through later callbacks. context must be an Activity.
        XmAdsManager.getInstance().loadSplashAds(adInfo.getAdid(), "ks", (Activity) context, group, "ext", new SplashLoadCallback(this));
    }
}
