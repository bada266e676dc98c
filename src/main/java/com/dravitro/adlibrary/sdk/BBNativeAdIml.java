/*
 * Every method is a no-op or returns a fixed value: 0 from getInteractionType and null from both
 * getAdInfo and getNativeView. An instance therefore carries no ad, and registering a container on
 * it attaches no listeners.
 */
package com.dravitro.adlibrary.sdk;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

public class BBNativeAdIml implements BBNativeAd {


    @Override
    public void setNotAllowSdkCountdown() {

    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener listener) {

    }

    @Override
    public AdInfoBean getAdInfo() {
        return null;
    }

    @NonNull
    @Override
    public View getNativeView() {
        return null;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, AdInteractionListener listener) {

    }

    @Override
    public void setInteractionListener(AdInteractionListener listener) {

    }
}
