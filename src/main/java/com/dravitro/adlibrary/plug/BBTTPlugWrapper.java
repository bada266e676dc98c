/*
 * Adapts the TTAdSdk ad library to this library's BBAdNative listener interfaces for native
 * express, banner, draw-feed video, splash, interstitial and reward-video ads. Each load method
 * keeps only the first AdInfoBean, stores the slot, ad info and listener in fields, initialises
 * the SDK and creates a TTAdNative. It then builds an AdSlot and starts the load with one of the
 * inner listener classes. Splash and reward-video loads are deferred: they post a message to
 * mHandler, and handleADMessage maps those codes to requestSplashAd and requestRewardVideo, which
 * read the fields set just before the message was sent. The inner listeners wrap SDK results into
 * BB* objects for the caller's listener and report shows and clicks through ADRequstDispatcher.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.listener.IBBRewardVideoCallBack;
import com.dravitro.adlibrary.listener.IPlugVideoADCallBack;
import com.dravitro.adlibrary.listener.ISplashADCallBack;
import com.dravitro.adlibrary.manager.TTAdManagerHolder;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdNativeVideoImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.sdk.BBSplashAdImpl;
import com.dravitro.adlibrary.sdk.view.BBSplashContainerLayout;
import com.dravitro.adlibrary.utils.ADSizeUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条插件处理类
 */
public class BBTTPlugWrapper extends IBBPlugADWrapper{
    private static final String TAG = "BBTTPlugWrapper";
    /**
     * Replaced by every load method; the private request methods and loadInsertScreenAd use
     * whichever instance the latest load created.
     */
    private TTAdNative ttAdNative;
    /**
     * Read later by requestRewardVideo for the reward name and amount, and by requestSplashAd when
     * the splash message is handled.
     */
    private BBAdSLot adSlot;             //广告位置信息
    /**
     * First AdInfoBean of the most recent load; handleADMessage passes it to requestRewardVideo,
     * and requestSplashAd builds its slot from it.
     */
    private AdInfoBean adInfo;
    private ViewGroup splashContainer;     //开屏广告视图容器
    /**
     * Stored by loadSplashAd and only read when requestSplashAd runs from the posted message.
     */
    private BBAdNative.SplashAdListener splashListener;
    /**
     * Stored by loadRewardVideo and handed to RewardVideoLoadListener when requestRewardVideo
     * runs.
     */
    private BBAdNative.RewardVideoAdListener rewardVideoListener;
    /**
     * Optional second receiver of reward-video events; each RewardInteractionListener callback
     * checks it for null before forwarding.
     */
    private IPlugVideoADCallBack videoCallBack;
    /**
     * Counts render results of every native express ad across all loads and is only printed in the
     * success log.
     */
    private int renderCount = 0;
    /**
     * Bound to the main looper, so splash and reward-video requests posted here run on the main
     * thread.
     */
    public ADHandler mHandler = new ADHandler(Looper.getMainLooper());

    /**
     * Only infoBeans.get(0) is used, so an empty list throws IndexOutOfBoundsException before any
     * SDK call. The slot's pixel size is converted to dp for the accepted express size, and up to
     * 3 ads are requested. NativeExpressLoadListener renders them and reports once, when every
     * returned ad has rendered or failed.
     */
    @Override
    public void loadNativeAd(Context context, List<AdInfoBean> infoBeans,BBAdSLot adSlot, BBAdNative.NativeAdListener listener) {
        this.adInfo = infoBeans.get(0);
        this.adSlot = adSlot;
        // The SDK is initialised with this load's config before the TTAdNative is created through
        // TTAdManagerHolder.
        TTAdSdk.init(context, buildAdConfig(context,adSlot,adInfo));
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(infoBeans.get(0).getAdid())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(ADSizeUtils.px2dp(adSlot.getWidth()), ADSizeUtils.px2dp(adSlot.getHeight()))
                .setAdCount(3)
                .build();
        ttAdNative.loadNativeExpressAd(adslot, new NativeExpressLoadListener(listener,adInfo));
    }

    /**
     * Draw-feed video ads are requested at a fixed 1080x1920 whatever size adSlot carries, and
     * adSlot is not stored, so the fields used by the deferred requests are left unchanged apart
     * from adInfo.
     */
    @Override
    public void loadNativeVideo(Context context, List<AdInfoBean> infoBeans, BBAdSLot adSlot, BBAdNative.NativeVideoAdListner listener) {
        this.adInfo = infoBeans.get(0);
        TTAdSdk.init(context, buildAdConfig(context,adSlot,adInfo));
        //step2:创建TTAdNative对象
        ttAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot drawSlot = new AdSlot.Builder()
                .setCodeId(infoBeans.get(0).getAdid()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setAdCount(3) // 请求广告数量为1到3条
                .build();
        // NativeVideoLoadListener hands the whole list to the caller right away; render and
        // playback outcomes arrive later through each ad's own listeners.
        ttAdNative.loadExpressDrawFeedAd(drawSlot, new NativeVideoLoadListener(listener,adInfo));
    }

    /**
     * Calls the superclass first, then handles the two deferred request codes; any other code is
     * left to the superclass. Both request methods read fields that the load methods assign before
     * sending the message.
     */
    @Override
    public void handleADMessage(Message msg) {
        super.handleADMessage(msg);
        switch (msg.what) {
            case MSG_LODD_REWARD_VIDEIO: //激励视频请求
                requestRewardVideo(adInfo);
                break;
            case MSG_LODD_SPLASH: //开屏广告请求
                requestSplashAd();
                break;
        }
    }

    /**
     * Releases nothing; the TTAdNative, listeners and context stay in the fields until a new load
     * replaces them.
     */
    @Override
    public void onDestory() {

    }

    /**
     * Same request shape as loadNativeAd, but through the banner express call. mContext is set
     * here, so each BBAdNativeImpl built in NativeExpressLoadListener receives this context.
     */
    @Override
    public void loadBannerAd(Context context, List<AdInfoBean> infoBeans,BBAdSLot adSlot, BBAdNative.NativeAdListener listener) {
        this.adInfo = infoBeans.get(0);
        this.adSlot = adSlot;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //setp2: 设置adconfig
        this.mContext = context;
        TTAdSdk.init(context, buildAdConfig(context,adSlot,adInfo));
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(adInfo.getAdid())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(ADSizeUtils.px2dp(this.adSlot.getWidth()), ADSizeUtils.px2dp(this.adSlot.getHeight()))
                .build();
        // The banner result goes through the same batch render logic as loadNativeAd.
        ttAdNative.loadBannerExpressAd(adslot, new NativeExpressLoadListener(listener,adInfo));
    }

    /**
     * Makes no ad request itself: it initialises the SDK through TTAdManagerHolder rather than
     * buildAdConfig, stores what requestSplashAd needs and posts MSG_LODD_SPLASH.
     */
    @Override
    public void loadSplashAd(Context context, ViewGroup parentView, List<AdInfoBean> infoBeans, BBAdSLot adSlot, BBAdNative.SplashAdListener listener) {
        mContext = context;
        AdInfoBean adInfoBean = infoBeans.get(0);
        TTAdManagerHolder.init(context);
        this.adSlot = adSlot;
        adInfo = adInfoBean;
        splashListener = listener;
        splashContainer = parentView;
        // Sent last, so that when the message is handled requestSplashAd sees this call's slot, ad
        // info, container and listener.
        mHandler.sendEmptyMessage(MSG_LODD_SPLASH);
    }

    /**
     * Takes a single AdInfoBean and does not initialise the SDK here. mContext must be an
     * Activity, because InsertScreenInteractionListener casts it to show the ad.
     */
    @Override
    public void loadInsertScreenAD(Context context, BBAdSLot adSlot, AdInfoBean adInfoBean, BBAdNative.InsertScreenADListener insertListener) {
        this.adSlot = adSlot;
        this.adInfo = adInfoBean;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        this.mContext = context;
        loadInsertScreenAd(adInfoBean,insertListener);
    }

    /**
     * mContext must be an Activity: RewardVideoLoadListener casts it to Activity when showing the
     * loaded video.
     */
    @Override
    public void loadRewardVideo(Context context, BBAdSLot adSlot, AdInfoBean adInfoBean, BBAdNative.RewardVideoAdListener rewardVideoAdListener) {
        //step2: 创建setp2: 设置adconfig
        TTAdSdk.init(context, buildAdConfig(context,adSlot,adInfoBean));
        this.adSlot = adSlot;
        this.adInfo = adInfoBean;
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        this.mContext = context;
        this.rewardVideoListener = rewardVideoAdListener;
        // Posted after every field is assigned, so requestRewardVideo reads this call's slot, ad
        // info and listener.
        mHandler.sendEmptyMessage(MSG_LODD_REWARD_VIDEIO);
    }

    /**
     * The app id comes from the KEY_JRTT_APP_ID preference and falls back to
     * AdConstants.JRTT_APP_ID; every other option is the same on every call, and the adSlot and
     * adInfoBean arguments do not affect the result.
     */
    private TTAdConfig buildAdConfig(Context context, BBAdSLot adSlot, AdInfoBean adInfoBean) {
        LogUtils.i("wrapper_sp__csj__appid="+PreferencesUtil.getString("KEY_JRTT_APP_ID","default"));
        return new TTAdConfig.Builder()
                .appId(PreferencesUtil.getString("KEY_JRTT_APP_ID",AdConstants.JRTT_APP_ID))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(AdConstants.APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4)//允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * 开屏广告加载
     */
    private void requestSplashAd() {
        // Runs from the handler on the main thread. SplashLoadListener receives the current field
        // values, so a later load that changes the fields does not change where this splash
        // reports or is placed.
        ttAdNative = TTAdManagerHolder.get().createAdNative(mContext);
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(adInfo.getAdid()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        ttAdNative.loadSplashAd(adslot,new SplashLoadListener(mContext,adSlot,adInfo,splashContainer,splashListener));
    }

    /**
     * 插屏广告加载
     */
    private void loadInsertScreenAd(AdInfoBean adInfo,BBAdNative.InsertScreenADListener insertListener) {
        // Requests a single 300x300 interstitial. The adInfo parameter shadows the field, and the
        // listeners below use the parameter.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(adInfo.getAdid()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)
                .build();
        this.ttAdNative.loadInteractionExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if(insertListener!=null)insertListener.onError(code,message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result is reported as code 4.
                if (ads == null || ads.size() == 0) {
                    if(insertListener!=null)insertListener.onError(4,"onNativeExpressAdLoad no data");
                    return;
                }
                // Only the first ad is used. It is shown from onRenderSuccess of
                // InsertScreenInteractionListener, so a render failure reaches
                // insertListener.onError and nothing is shown.
                TTNativeExpressAd interactionExpressAd = ads.get(0);
                interactionExpressAd.setExpressInteractionListener(new InsertScreenInteractionListener(interactionExpressAd,adInfo,insertListener));
                interactionExpressAd.render();

            }
        });
    }

    /**
     * 请求激励视频广告
     */
    private void requestRewardVideo(AdInfoBean adInfo) {
        // Reward name and amount come from the adSlot field assigned by loadRewardVideo, so this
        // must only run after that call.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(adInfo.getAdid()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(adSlot.getRewardName()) //奖励的名称
                .setRewardAmount(adSlot.getRewardAmount())  //奖励的数量
                .setExpressViewAcceptedSize(500,500)
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        // RewardVideoLoadListener shows the ad as soon as it loads; no separate show call exists.
        this.ttAdNative.loadRewardVideoAd(slot, new RewardVideoLoadListener(rewardVideoListener,adInfo));
    }
    /**
     * 激励视频回调
     */
    class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener{
        private BBAdNative.RewardVideoAdListener rewardListener;
        private AdInfoBean adInfo;

        public RewardInteractionListener(BBAdNative.RewardVideoAdListener rewardListener,AdInfoBean adInfo){
            this.rewardListener = rewardListener;
            this.adInfo = adInfo;
        }

        @Override
        public void onAdClose() {
            LogUtils.e(TAG, "onAdClose");
            if (videoCallBack != null) {
                videoCallBack.onVideoClose();
            }
            if(rewardListener!=null)rewardListener.onADClose(adInfo);
        }

        @Override
        public void onAdShow() {
            // One SDK show triggers both onADShow and onADExpose on the caller's listener, but
            // only one pv report.
            LogUtils.e(TAG, "onAdShow");
            if (videoCallBack != null) {
                videoCallBack.onADShow(null);
            }
            if(rewardListener!=null){
                rewardListener.onADShow(adInfo);
                rewardListener.onADExpose(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtils.e(TAG, "onAdVideoBarClick");
            if (videoCallBack != null) {
                videoCallBack.onADClick(null);
            }
            if(rewardListener!=null)rewardListener.onADClick(adInfo);
            // The click is reported even when no listener is attached.
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            LogUtils.i(TAG, "verify:" + verify + " amount:" + amount + " name:" + name);
            if (videoCallBack != null) {
                videoCallBack.onVideoReward(verify, amount, name);
            }
            // The caller's listener gets only adInfo; the verify flag, amount and name go only to
            // videoCallBack.
            if(rewardListener!=null)rewardListener.onRewardVerify(adInfo);
        }

        @Override
        public void onSkippedVideo() {
            // A skip is only logged; neither callback is told.
            LogUtils.i(TAG, "onSkippedVideo");
        }

        @Override
        public void onVideoComplete() {
            LogUtils.e(TAG, "onVideoComplete");
            if (videoCallBack != null) {
                videoCallBack.onADComplete();
            }
            if(rewardListener!=null)rewardListener.onVideoComplete(adInfo);
            // The pvEnd URL is reported only when adInfo exists and the URL is non-empty.
            if(adInfo!=null&&!TextUtils.isEmpty(adInfo.getPvEnd())){
                ADRequstDispatcher.reportUrl(adInfo.getPvEnd());
            }
        }

        @Override
        public void onVideoError() {
            LogUtils.i(TAG, "onVideoError");
            if (videoCallBack != null) {
                // Playback errors reach both receivers with the fixed code 1 and message
                // "onVideoError"; the SDK gives no code here.
                videoCallBack.onADError(1, "onVideoError");
            }
            if(rewardListener!=null)rewardListener.onError(1,"onVideoError");
        }
    }
    /**
     * 激励视频加载回调
     */
    class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener{
        private BBAdNative.RewardVideoAdListener rewardListener;
        private AdInfoBean adInfo;
        public RewardVideoLoadListener(BBAdNative.RewardVideoAdListener rewardListener,AdInfoBean adInfo){
            this.rewardListener = rewardListener;
            this.adInfo = adInfo;
        }
        @Override
        public void onError(int code, String message) {
            LogUtils.e(TAG, "onError: " + code + ", " + message);
            if (mRewardVideoCallBack != null) {
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }
            if(rewardListener!=null){
                rewardListener.onError(code,message);
            }
        }
        /**
         * 视频加载成功
         */
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            LogUtils.e(TAG, "onRewardVideoAdLoad");
            if (mRewardVideoCallBack != null) {
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }
            // If the SDK delivers a null ad, mRewardVideoCallBack has already been notified, but
            // the caller's listener gets neither onADLoad nor onError.
            if (null != ttRewardVideoAd) {
                // The cast throws ClassCastException if mContext is not an Activity. The
                // interaction and download listeners are attached right after the show call.
                ttRewardVideoAd.showRewardVideoAd((Activity) mContext,TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(rewardListener,adInfo));
                ttRewardVideoAd.setDownloadListener(new AppDownloadLogger());
                if(rewardListener!=null){
                    rewardListener.onADLoad();
                }
            }
        }

        /**
         * Passed straight to the caller's listener; the ad was already shown in
         * onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoCached() {
            LogUtils.e(TAG, "onRewardVideoCached");
            if(rewardListener!=null){
                rewardListener.onRewardVideoCached();
            }
        }
    }
    /**
     * 开屏广告回调
     */
    class SplashInteractionListener implements TTSplashAd.AdInteractionListener{
        private BBAdNative.SplashAdListener splashListener;
        private AdInfoBean adInfo;
        public SplashInteractionListener(AdInfoBean adinfo, BBAdNative.SplashAdListener splashListener){
            this.splashListener = splashListener;
            this.adInfo = adinfo;

        }
        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.i(TAG, "onAdClicked 开屏广告点击");
            if (null != mSplashCallBack) {
                mSplashCallBack.onADClick(null);
            }
            if(splashListener!=null)splashListener.onAdClicked(adInfo);
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtils.i(TAG, "onAdShow 开屏广告展示");
            if (null != mSplashCallBack) {
                mSplashCallBack.onADShow(null);
            }
            if(splashListener!=null)splashListener.onAdShow(adInfo);
        }

        @Override
        public void onAdSkip() {
            LogUtils.i(TAG, "onAdSkip 开屏广告跳过");
            if (null != mSplashCallBack) {//被跳过回调
                mSplashCallBack.onSplashADNext();
            }
            if(splashListener!=null)splashListener.onAdSkip();
        }

        @Override
        public void onAdTimeOver() {
            LogUtils.i(TAG, "onAdTimeOver开屏广告倒计时结束");
            if (null != mSplashCallBack) {
                mSplashCallBack.onADComplete();
            }
            if(splashListener!=null)splashListener.onAdTimeOver();
        }
    }
    /**
     * 开屏广告加载回调
     */
    class SplashLoadListener implements TTAdNative.SplashAdListener{
        private Context context;
        private AdInfoBean adInfo;
        private ViewGroup container;
        private BBAdSLot adSlot;
        private BBAdNative.SplashAdListener splashListener;
        public SplashLoadListener(Context context, BBAdSLot adSlot, AdInfoBean adInfo, ViewGroup container,  BBAdNative.SplashAdListener splashListener){
            this.context = context;
            this.adInfo = adInfo;
            this.container = container;
            this.adSlot = adSlot;
            this.splashListener = splashListener;
        }

        @MainThread
        @Override
        public void onError(int code, String message) {
            LogUtils.i(TAG, "开屏加载失败 code"+code+" msg:"+message);
            if(splashListener!=null)splashListener.onError(code,message);
        }
        /**
         * 广告加载成功
         */
        @MainThread
        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            LogUtils.i(TAG, "开屏广告请求成功");
            // A null ad returns without any listener call, so the caller hears neither success nor
            // error.
            if (ttSplashAd == null) return;

            //获取SplashView
            View view = ttSplashAd.getSplashView();

            // The SDK's splash view is wrapped in BBSplashContainerLayout, which also receives the
            // slot, ad info and listener.
            BBSplashContainerLayout splashContainerLayout = new BBSplashContainerLayout(context,adSlot,adInfo,view,splashListener);
            if(container!=null){
                // Clearing the container first leaves the new splash as its only child.
                container.removeAllViews();
                container.addView(splashContainerLayout);
                //不允许sdk进行倒计时
                ttSplashAd.setNotAllowSdkCountdown();
            }
            if (splashListener!=null) {//回调开屏广告加载
                // The interaction listener is set only when splashListener exists, so with a null
                // listener mSplashCallBack receives no show, click or skip events either.
                splashListener.onSplashAdLoad(new BBSplashAdImpl(mContext,adInfo));
                //设置开屏广告交互监听
                ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(adInfo,splashListener));
            }
        }

        @MainThread
        @Override
        public void onTimeout() {
            LogUtils.i(TAG, "开屏广告加载超时");
            // A timeout is reported as an error with code 4, so callers cannot tell it from other
            // failures by code alone.
            if(splashListener!=null)splashListener.onError(4,"开屏广告加载超时");
        }
    }
    /**
     * 创建自渲染广告回调
     */
    class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener{
        private BBAdNative.NativeAdListener nativeListener;
        private AdInfoBean adInfo;
        public NativeExpressLoadListener(BBAdNative.NativeAdListener listener,AdInfoBean adInfo){
            this.nativeListener = listener;
            this.adInfo = adInfo;
        }
        @Override
        public void onError(int code, String message) {
            LogUtils.e(TAG, "onError: " + code + ", " + message);
            if(nativeListener!=null)nativeListener.onError(code,message);
        }
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list reports code 1 and renders nothing.
            if (ads == null || ads.isEmpty()) {
                LogUtils.i("on onNativeExpressAdLoad: ad is null!");
                if(nativeListener!=null)nativeListener.onError(1,"on onNativeExpressAdLoad: ad is null!");
                return;
            }
            final List<BBNativeAd> renderedAds = new ArrayList<>();
            // A one-element array gives all render listeners of this batch one mutable counter
            // they can all increment.
            final int[] failedRenders = {0};
            TTNativeExpressAd mTTAd = ads.get(0);
            // 30 * 1000 = 30000 is set only on the first ad of the list.
            mTTAd.setSlideIntervalTime(30 * 1000);
            for(TTNativeExpressAd ttNativeExpressAd:ads){
                // Every wrapper shares the same adInfo object, so per-render values written to it
                // in onRenderSuccess are shared too.
                BBAdNativeImpl adImpl = new BBAdNativeImpl(adInfo,ttNativeExpressAd.getExpressAdView(),mContext);
                // Each ad gets its own render listener, but all of them get the same renderedAds
                // list, failure count and expected size. That is how they agree on when the batch
                // is complete.
                ttNativeExpressAd.setExpressInteractionListener(new NativeExpressRenderListener(adImpl,ads.size(),renderedAds,failedRenders,nativeListener));
                ttNativeExpressAd.render();
            }
        }
    }
    /**
     * 创建自渲染广告回调
     */
    class NativeExpressRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener{
        private BBAdNativeImpl adImpl;
        private BBAdNative.NativeAdListener nativeListener;
        private List<BBNativeAd> renderedAds;
        private int[] failedRenders;
        private int expectedCount;
        public NativeExpressRenderListener(BBAdNativeImpl adImpl,int size,List<BBNativeAd> renderedAds,int[] failedRenders,BBAdNative.NativeAdListener nativeListener){
            this.adImpl = adImpl;
            this.renderedAds = renderedAds;
            this.failedRenders = failedRenders;
            this.nativeListener = nativeListener;
            this.expectedCount = size;
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.i("onAdClicked_广告被点击");
                if(adImpl!=null&&adImpl.getAdInteractionListener()!=null){
                    adImpl.getAdInteractionListener().onAdClicked(adImpl.getAdInfo());
                }
            // The click is reported whether or not the wrapper has an interaction listener.
            ADRequstDispatcher.reportClick(adImpl.getAdInfo());
        }
        @Override
        public void onAdShow(View view, int type) {
            LogUtils.i("onAdShow_广告展示");
            if(adImpl!=null&&adImpl.getAdInteractionListener()!=null){
                adImpl.getAdInteractionListener().onAdShow(adImpl.getAdInfo());
            }
            // The pv is reported whether or not the wrapper has an interaction listener.
            ADRequstDispatcher.reportPv(adImpl.getAdInfo());
        }
        @Override
        public void onRenderFail(View view, String msg, int code) {
            LogUtils.i("onAdShow_"+"msg:"+msg+"__code:"+code);
            renderCount++;
            failedRenders[0]++;
            // A failed render adds nothing to renderedAds but is counted, so the batch completes
            // when the last ad finishes: the rendered ads are handed on, or the error when none
            // rendered.
            if(nativeListener!=null&&renderedAds.size()+failedRenders[0]==expectedCount){
                // With 3 ads where all 3 fail, the third failure sends its own code and message to
                // onError. With 2 failures and 1 success, the one rendered ad is delivered
                // instead.
                if(renderedAds.isEmpty()){
                    nativeListener.onError(code,msg);
                }else{
                    nativeListener.onNativeAdLoad(renderedAds);
                }
            }
        }
        //广告渲染成功，可以展示广告样式
        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Adding to the shared list before the completion check means this success counts
            // toward the batch total.
            renderCount++;
            renderedAds.add(adImpl);
            LogUtils.i("onRenderSuccess渲染成功_"+"width:"+width+"__height:"+height+"__renderFinishIndex:"+renderCount);
            if(adImpl!=null&&adImpl.getAdInfo()!=null){
                // The SDK reports the rendered size in dp; it is stored in pixels on the shared
                // AdInfoBean, so the last ad to render sets the values every wrapper sees.
                adImpl.getAdInfo().setRenderWidth(ADSizeUtils.dp2px(width));
                adImpl.getAdInfo().setRenderHeight(ADSizeUtils.dp2px(height));
            }
            // All render listeners from one load share renderedAds and the failure count, so
            // onNativeAdLoad fires once, when the successes and failures reach the number of ads
            // returned. With 3 ads it fires on the third result, whichever ad finishes last.
            if(nativeListener!=null&&renderedAds.size()+failedRenders[0]==expectedCount){
                nativeListener.onNativeAdLoad(renderedAds);
            }

        }
    }

    /**
     * 自渲染视频广告监听 回调
     */
    class NativeVideoLoadListener implements TTAdNative.NativeExpressAdListener{
        private BBAdNative.NativeVideoAdListner nativeVideoListener;
        private AdInfoBean adInfo;
        public NativeVideoLoadListener(BBAdNative.NativeVideoAdListner nativeVideoListener,AdInfoBean loadAdInfo){
            this.nativeVideoListener = nativeVideoListener;
            this.adInfo = loadAdInfo;
        }

        @Override
        public void onError(int code, String message) {
            LogUtils.i(TAG,message);
            if(nativeVideoListener!=null)nativeVideoListener.onError(code,message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null or empty list reports code 1, as the native express path does.
            if(list==null||list.isEmpty()){
                if(nativeVideoListener!=null)nativeVideoListener.onError(1,"on onNativeExpressAdLoad: ad is null!");
                return;
            }
            List<BBNativeVideoAd> videoAdList = new ArrayList<>();
            for(TTNativeExpressAd ttNativeExpressAd:list){
                // Each wrapper holds its SDK ad object and is also given to the playback listener
                // and to the interaction listener below.
                BBAdNativeVideoImpl videoImpl = new BBAdNativeVideoImpl(adInfo,ttNativeExpressAd,mContext);
                videoAdList.add(videoImpl);
                ttNativeExpressAd.setVideoAdListener(new NativeVideoPlayListener(videoImpl));
                //允许点击中断视频播放
                ttNativeExpressAd.setCanInterruptVideoPlay(true);
                //设置广告互动监听回调
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener(){

                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.i("setExpressInteractionListener_onAdClicked");
                        if(videoImpl.getNativeVideoAdInteractionListener()!=null){
                            videoImpl.getNativeVideoAdInteractionListener().onAdClicked(videoImpl.getAdInfo());
                        }
                        // The click is reported whether or not an interaction listener is set on
                        // the wrapper.
                        ADRequstDispatcher.reportClick(videoImpl.getAdInfo());
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.i("setExpressInteractionListener_onAdShow");
                        if(videoImpl.getNativeVideoAdInteractionListener()!=null){
                            videoImpl.getNativeVideoAdInteractionListener().onAdShow(videoImpl.getAdInfo());
                        }
                        // The pv is reported whether or not an interaction listener is set on the
                        // wrapper.
                        ADRequstDispatcher.reportPv(videoImpl.getAdInfo());
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        LogUtils.i("setExpressInteractionListener_onRenderFail"+msg);
                        if(videoImpl.getNativeVideoAdInteractionListener()!=null){
                            // A render failure is surfaced as a video error on that ad only; the
                            // list already delivered to the caller is not changed.
                            videoImpl.getNativeVideoAdInteractionListener().onVideoError();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtils.i("setExpressInteractionListener_onRenderSuccess");
                    }
                });
                //Draw广告需要调用render()，不然无法触发广告的点击、渲染监听
                ttNativeExpressAd.render();
            }
           // Called once, after render() has been issued for every ad; the list contains every
           // returned ad whatever their render outcome.
           if(nativeVideoListener!=null){
               nativeVideoListener.onNativeVideoAdLoad(videoAdList);
           }
        }
    }

    /**
     * 自渲染广告视频回调
     */
    class NativeVideoPlayListener implements TTNativeExpressAd.ExpressVideoAdListener{
        private BBAdNativeVideoImpl videoImpl;
        public NativeVideoPlayListener(BBAdNativeVideoImpl videoImpl){
            this.videoImpl = videoImpl;
        }
        @Override
        public void onClickRetry() {
            LogUtils.i("onClickRetry");
        }

        @Override
        public void onProgressUpdate(long cur, long total) {
            if(videoImpl!=null&&videoImpl.getNativeVideoAdInteractionListener()!=null){
                // The value is divided by 1000 with integer division, so 2500 becomes 2 and any
                // fraction is dropped.
                videoImpl.getNativeVideoAdInteractionListener().onProgressUpdate((int)(cur/1000));
            }
        }
        @Override
        public void onVideoAdComplete() {
            LogUtils.i("onVideoAdComplete");
            if(videoImpl!=null&&videoImpl.getNativeVideoAdInteractionListener()!=null){
                videoImpl.getNativeVideoAdInteractionListener().onVideoComplete();
            }
        }

        @Override
        public void onVideoAdContinuePlay() {
            LogUtils.i("onVideoAdContinuePlay");
        }

        @Override
        public void onVideoAdPaused() {
            LogUtils.i("onVideoAdPaused");
        }

        @Override
        public void onVideoAdStartPlay() {
            LogUtils.i("onVideoAdStartPlay");
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            // Both SDK codes are dropped; the listener only learns that an error happened.
            if(videoImpl!=null&&videoImpl.getNativeVideoAdInteractionListener()!=null){
                videoImpl.getNativeVideoAdInteractionListener().onVideoError();
            }
        }

        @Override
        public void onVideoLoad() {
            LogUtils.i("onVideoLoad");
        }
    }

    /**
     * 插屏融合广告回调
     */
   class InsertScreenInteractionListener implements TTNativeExpressAd.AdInteractionListener{
        private TTNativeExpressAd expressAd;
        private AdInfoBean adInfo;
        private  BBAdNative.InsertScreenADListener insertListener;
       public InsertScreenInteractionListener(TTNativeExpressAd interactionExpressAd,AdInfoBean adInfo,BBAdNative.InsertScreenADListener insertListener) {
            this.expressAd = interactionExpressAd;
            this.adInfo = adInfo;
            this.insertListener = insertListener;
        }
        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.i(TAG,"onAdClicked");
            // The click is reported before the caller's listener is told.
            ADRequstDispatcher.reportClick(adInfo);
            if(insertListener!=null)insertListener.onADClick(adInfo);
        }

        @Override
        public void onAdDismiss() {
            // A dismiss maps to onADClose with the stored adInfo.
            if(insertListener!=null)insertListener.onADClose(adInfo);
            LogUtils.i(TAG, "onAdDismiss:");
        }

        @Override
        public void onAdShow(View view, int type) {
            LogUtils.i(TAG,"onAdShow");
            // The show maps to onADExpose after the pv report; insertListener gets no separate
            // show call.
            ADRequstDispatcher.reportPv(adInfo);
            if(insertListener!=null)insertListener.onADExpose(adInfo);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            LogUtils.i(TAG, "onRenderFail:" + msg);
            if(insertListener!=null)insertListener.onError(code,msg);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtils.i(TAG, "onRenderSuccess width :" + width + "__height:" + height);
            // Showing waits for render success. The cast requires mContext to be the Activity set
            // by loadInsertScreenAD.
            expressAd.showInteractionExpressAd((Activity) mContext);
        }
    }

    /**
     * 文件下载监听
     */
    class AppDownloadLogger implements TTAppDownloadListener{
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.i(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.i(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtils.i(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtils.i(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onIdle() {
            LogUtils.i(TAG, "onIdle");

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtils.i(TAG, "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

        }

    }
}
