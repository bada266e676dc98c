/*
 * Contract for one loaded native ad: its AdInfoBean, the View to display, and hooks for click,
 * show, skip and countdown callbacks and download events. registerViewForInteraction binds a host
 * container, while setInteractionListener only stores or forwards a listener.
 */
package com.dravitro.adlibrary.sdk;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

public interface BBNativeAd {

    interface AdInteractionListener {
        void onAdClicked(AdInfoBean adInfoBean);

        void onAdShow(AdInfoBean adInfoBean);

        void onAdSkip();
        void onAdTimeOver();
    }

    void setNotAllowSdkCountdown();

    int getInteractionType();

    void setDownloadListener(BBAppDownloadListener listener);

    AdInfoBean getAdInfo();


    @NonNull
    View getNativeView();

    void registerViewForInteraction(@NonNull ViewGroup container, AdInteractionListener listener);

    void setInteractionListener( AdInteractionListener listener);


}
