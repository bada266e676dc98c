/*
 * A loaded splash ad: its ad info, the view to place on screen, and a hook for apk download
 * progress.
 */
package com.dravitro.adlibrary.sdk;

import android.view.View;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

/**
 * 加载好的开屏广告
 */
public interface BBSplashAd {
    void setDownloadListener(BBAppDownloadListener listener);

    AdInfoBean getAdInfo();

    @NonNull
    View getSplashView();
}
