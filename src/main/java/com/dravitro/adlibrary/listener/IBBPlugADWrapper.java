/*
 * Base type for a per-network ad loader: ADPlugManager.plugADWrapper keeps one subclass instance
 * per network group and hands it out, and callers then invoke one of the abstract load methods
 * with a context, a slot, the ad info and a listener. Messages whose what values are the MSG_
 * constants reach handleADMessage through an ADHandler that a subclass must create with its own
 * looper. NULLWrapper is the do-nothing loader returned for an unrecognised type.
 */
package com.dravitro.adlibrary.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.widget.ADLayout;

import java.util.List;

public abstract class IBBPlugADWrapper {
    public ADLayout mADView;

    public String mADpId;

    /**
     * The MSG_ constants are Message.what codes for handleADMessage. The last five name the ad
     * formats that the load methods cover.
     */
    public static final int MSG_INIT_AD = 0;

    public static final int MSG_VIDEO_START = 1;

    // 加载图片
    public static final int MSG_LOAD_IMAGE = 2;

    // 广告加载出错
    public static final int MSG_LODD_AD_ERROR = 3;

    public static final int MSG_LODD_AD_COMPLETE = 4;

    /**
     * 闪屏广告
     */
    public static final int MSG_LODD_SPLASH = 5;

    /**
     * banner广告
     */
    public static final int MSG_LODD_BANNER = 6;

    /**
     * 激励视频广告
     */
    public static final int MSG_LODD_REWARD_VIDEIO = 7;

    /**
     * 信息流广告
     */
    public static final int MSG_LODD_NATIVE = 8;

    /**
     * 插屏广告
     */
    public static final int MSG_LOAD_INSERTSCREEN = 9;

    public Context mContext;

    public IPlugADCallBack mCallBack;

    /**
     * 闪屏广告回调接口
     */
    public ISplashADCallBack mSplashCallBack;

    public IBBRewardVideoCallBack mRewardVideoCallBack;

    /**
     * 设置激励视频广告回调
     */
    public void setRewardVideoCallBack(IBBRewardVideoCallBack callBack){
        this.mRewardVideoCallBack = callBack;
    }

    /**
     * Inner, non-static handler, so each instance is bound to one wrapper and passes every message
     * to that wrapper's handleADMessage. This class never creates one itself; a subclass has to
     * build it with a Looper before posting messages.
     */
    public class ADHandler extends Handler {

        public ADHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg){
            handleADMessage(msg);
        }

    }

    /**
     * No-op by default, so messages are dropped unless a subclass overrides this method to switch
     * on msg.what.
     */
    public void handleADMessage(Message msg){
    }

    //加载横幅广告
    public abstract void loadBannerAd(Context context,List<AdInfoBean> adInfoList,BBAdSLot adSlot, BBAdNative.NativeAdListener listener);

    //加载开屏广告
    public abstract void loadSplashAd(Context context,ViewGroup container,List<AdInfoBean> adInfoList,BBAdSLot adSlot, BBAdNative.SplashAdListener listener);

    //加载激励视频广告
    public abstract void loadRewardVideo(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener);

    //加载信息流广告
    public abstract void loadNativeAd(Context context,List<AdInfoBean> list, BBAdSLot adSlot, final BBAdNative.NativeAdListener listener);

    //加载信息流视频广告
    public abstract void loadNativeVideo(Context context,List<AdInfoBean> list, BBAdSLot adSlot, BBAdNative.NativeVideoAdListner listener);

    //加载插屏广告
    public abstract void loadInsertScreenAD(Context context,BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.InsertScreenADListener listener);

    //销毁广告
    public abstract void onDestory();

    /**
     * Shared by every caller that gets an unrecognised type from ADPlugManager. Each method
     * ignores its arguments and never calls the listener, so a request routed here gets no success
     * or error callback at all.
     */
    public static IBBPlugADWrapper NULLWrapper = new IBBPlugADWrapper() {

        @Override
        public void loadBannerAd(Context context, List<AdInfoBean> adInfoList, BBAdSLot adSlot, final BBAdNative.NativeAdListener listener) {

        }

        @Override
        public void loadSplashAd(Context context,ViewGroup container,List<AdInfoBean> adInfoList, BBAdSLot adSlot, BBAdNative.SplashAdListener listener) {

        }

        @Override
        public void loadRewardVideo(Context context, BBAdSLot adSlot, AdInfoBean adInfoBean, final BBAdNative.RewardVideoAdListener listener) {

        }

        @Override
        public void loadNativeAd(final Context context,List<AdInfoBean> list, BBAdSLot adSlot, final BBAdNative.NativeAdListener listener) {

        }

        @Override
        public void loadNativeVideo(Context context,List<AdInfoBean> list, BBAdSLot adSlot, final BBAdNative.NativeVideoAdListner listener) {

        }

        @Override
        public void loadInsertScreenAD(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.InsertScreenADListener listener) {

        }

        @Override
        public void onDestory() {

        }
    };
}
