/*
 * Declares how each kind of ad is loaded: splash, reward video, insert-screen, native, native
 * video and banner. Each load method takes a BBAdSLot that describes the request and a listener
 * that receives the result. The listener methods are marked @MainThread, so implementations must
 * call them on the UI thread, and listeners may touch views directly. Every listener extends
 * ErrorCallBack and declares onError(int, String) again as its failure path.
 */
package com.dravitro.adlibrary.sdk;

import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

import java.io.Serializable;
import java.util.List;

public interface BBAdNative {

    interface SplashAdListener extends ErrorCallBack{

        @MainThread
        void onAdClicked(AdInfoBean adInfoBean);
        @MainThread
        void onAdShow(AdInfoBean adInfoBean);
        @MainThread
        void onAdSkip();
        @MainThread
        void onAdTimeOver();
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onSplashAdLoad(BBSplashAd bbSplashAd);
    }

    void loadSplashAd(BBAdSLot adSlot, ViewGroup viewGroup , @NonNull SplashAdListener listener);

    interface RewardVideoAdListener extends ErrorCallBack{
        @MainThread
        void onADClick(AdInfoBean adInfoBean);
        @MainThread
        void onADClose(AdInfoBean adInfoBean);
        @MainThread
        void onADExpose(AdInfoBean adInfoBean);
        @MainThread
        void onADLoad();
        @MainThread
        void onADShow(AdInfoBean adInfoBean);
        @MainThread
        void onError(int code, String message);
        @MainThread
        void onRewardVerify(AdInfoBean adInfoBean);
        @MainThread
        void onRewardVideoCached();
        @MainThread
        void onVideoComplete(AdInfoBean adInfoBean);
    }



    void loadRewardVideoAd(BBAdSLot adSlot, @NonNull RewardVideoAdListener listener);

    /**
     * Same as the two-argument overload but also passes an AdInfoBean, which a BBAdSLot can
     * already carry through its own adInfoBean field.
     */
    void loadRewardVideoAd(BBAdSLot adSlot,AdInfoBean adInfoBean, @NonNull RewardVideoAdListener listener);

    interface InsertScreenADListener extends ErrorCallBack{
        @MainThread
        void onADClick(AdInfoBean adInfoBean);
        @MainThread
        void onADClose(AdInfoBean adInfoBean);
        @MainThread
        void onADExpose(AdInfoBean adInfoBean);
        @MainThread
        void onError(int code, String message);
    }

    void loadInsertScreenAD(BBAdSLot adSlot, InsertScreenADListener listener);

    /**
     * This is the only listener here that also extends Serializable, so its implementations must
     * be serializable as well.
     */
    interface NativeAdListener extends ErrorCallBack, Serializable {
        @MainThread
        void onNativeAdLoad(List<BBNativeAd> ad);
        @MainThread
        void onError(int code, String message);
    }

    void loadNativeAd(BBAdSLot adSlot, NativeAdListener listener);

    interface NativeVideoAdListner extends ErrorCallBack{
        @MainThread
        void onNativeVideoAdLoad(List<BBNativeVideoAd> ads);
        @MainThread
        void onError(int code, String message);
    }

    void loadNativeVideo(BBAdSLot adSlot, NativeVideoAdListner listener);


    /**
     * Banners reuse NativeAdListener, so a banner result arrives through onNativeAdLoad as a
     * List<BBNativeAd>, the same shape as a native ad result.
     */
    void loadBannerAd(BBAdSLot adSlot, NativeAdListener listener);
}
