/*
 * Contract for one loaded native video ad: its AdInfoBean, the View to show, a download listener,
 * and a listener for clicks, shows, playback progress, skips, completion and video errors.
 * BBAdNativeVideoImpl implements it by storing each listener it is given.
 */
package com.dravitro.adlibrary.sdk;

import android.view.View;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

public interface BBNativeVideoAd {


    public interface NativeVideoAdInteractionListener {
        void onAdClicked(AdInfoBean adInfoBean);

        void onAdShow(AdInfoBean adInfoBean);
        void onProgressUpdate(int progress);
        void onSkippedVideo();
        void onVideoComplete();
        void onVideoError();
    }
    void setNativeVideoAdInteractionListener(NativeVideoAdInteractionListener listener);

    AdInfoBean getAdInfo();
    void setDownloadListener(BBAppDownloadListener listener);

    @NonNull
    View getNativeViewView();
}
