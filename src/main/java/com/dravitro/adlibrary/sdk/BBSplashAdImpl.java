/*
 * The constructor used decides the mode. The list constructor keeps everything needed to build a
 * BBAdSplashLayout later, while the single-info constructor carries only adInfo. getSplashView
 * builds the layout once, and after that getAdInfo prefers the layout's current ad.
 * setDownloadListener stores the listener, so it reaches the layout whether it is set before or
 * after the view exists.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.view.BBAdSplashLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 开屏广告。自有开屏的视图 BBAdSplashLayout 在第一次 getSplashView（主线程）时创建；
 * 第三方开屏只用它带出 adInfo，没有自己的视图。
 * It goes into a Bundle in the same process only, so the view and listener fields are transient.
 */
public class BBSplashAdImpl implements BBSplashAd, Serializable {
    public transient Context context;
    public transient BBAdSLot adSlot;
    public transient List<AdInfoBean> adList;
    public transient BBAdNative.SplashAdListener listener;
    public transient BBAppDownloadListener downloadListener;
    public transient BBAdSplashLayout splashLayout;
    public AdInfoBean adInfo;

    public BBSplashAdImpl(Context context, BBAdSLot adSlot, List<AdInfoBean> adList, BBAdNative.SplashAdListener listener) {
        this.context = context;
        this.adSlot = adSlot;
        this.adList = adList;
        this.listener = listener;
        // Throws on an empty list. The first entry stands as the ad until a layout exists.
        this.adInfo = adList.get(0);
    }

    public BBSplashAdImpl(Context context, AdInfoBean adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener listener) {
        downloadListener = listener;
        if (splashLayout != null) {
            splashLayout.setDownloadListener(listener);
        }
    }

    @Override
    public AdInfoBean getAdInfo() {
        return splashLayout != null ? splashLayout.getAdInfo() : adInfo;
    }

    @NonNull
    @Override
    public View getSplashView() {
        // With the single-info constructor adList is null, so no layout is built and null is
        // returned.
        if (splashLayout == null && adList != null) {
            splashLayout = new BBAdSplashLayout(context, adSlot, adList, listener);
            splashLayout.setDownloadListener(downloadListener);
        }
        return splashLayout;
    }
}
