/*
 * Implements BBAdNative by forwarding each load call to the BBRequstDispatcher instance obtained
 * for the stored context. Only the reward-video load adds its own logic, a throttle kept in
 * lastRequestTime.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;

public class LoadBBAdNativie implements BBAdNative {

    public final Context context;
    public long lastRequestTime;

    public LoadBBAdNativie(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(BBAdSLot bbAdSLot, ViewGroup container, @NonNull SplashAdListener listener) {
      BBRequstDispatcher.getInstance(context).loadSplashAd(bbAdSLot,container,listener);
    }

    @Override
    public void loadRewardVideoAd(BBAdSLot bbAdSLot, @NonNull RewardVideoAdListener adListener) {
        // A call within 1000 ms of the previous call is dropped but still refreshes the timestamp.
        // Example: with calls at 0, 800 and 1700 ms, the first loads, the second is dropped and
        // stores 800, and the third comes 900 ms later and is dropped too. The very first call
        // passes because lastRequestTime starts at 0.
        if (System.currentTimeMillis()-lastRequestTime<=1000){
            lastRequestTime=System.currentTimeMillis();
            return;
        }
        lastRequestTime=System.currentTimeMillis();
        BBRequstDispatcher.getInstance(context).loadRewartVideo(bbAdSLot,adListener);
    }

    @Override
    public void loadRewardVideoAd(BBAdSLot bbAdSLot, AdInfoBean adinfo, @NonNull RewardVideoAdListener adListener) {

    }

    @Override
    public void loadNativeAd(BBAdSLot bbAdSLot, NativeAdListener listener) {
        BBRequstDispatcher.getInstance(context).loadNative(bbAdSLot,listener);
    }

    @Override
    public void loadNativeVideo(BBAdSLot bbAdSLot, NativeVideoAdListner listner) {
        BBRequstDispatcher.getInstance(context).loadNativeVideo(bbAdSLot,listner);
    }

    @Override
    public void loadBannerAd(BBAdSLot bbAdSLot, NativeAdListener listener) {
        BBRequstDispatcher.getInstance(context).loadBannerAd(bbAdSLot,listener);
    }

    @Override
    public void loadInsertScreenAD(BBAdSLot bbAdSLot, InsertScreenADListener listener) {
        BBRequstDispatcher.getInstance(context).loadInsertScreenAD(bbAdSLot,listener);
    }
}
