/*
 * Adapts one ad SDK's splash, banner, interstitial and reward-video ads to the library's
 * BBAdNative listener interfaces. Each load method stores the context, slot, ad info and caller
 * listener in shared fields. It then either builds the SDK ad directly or queues a code on the
 * main-looper mHandler, and handleADMessage maps those codes to showSplashAd, loadBannerView or a
 * reload. Inner listener classes turn SDK callbacks into caller callbacks, using error code 4, and
 * report impressions and clicks through ADRequstDispatcher. Because the fields are shared, a later
 * load call replaces the adInfo and context that a pending message will use, and onDestory clears
 * every queued message and the splash.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance keeps a single set of request fields for all ad types, so loads of different types
 * on the same wrapper overwrite each other's adInfo, adSlot and mContext.
 */
public class BBBaiduPlugWrapper extends IBBPlugADWrapper{
    public static final String TAG = "BBBaiduPlugWrapper";
    public ViewGroup splashContainer;
    public BBAdNative.SplashAdListener splashAdListener;
    public AdInfoBean adInfo;
    public BBAdSLot adSlot;
    public BBAdNative.NativeAdListener nativeAdListener;

    public SplashAd splashAd;
    public RewardVideoAd rewardVideoAd;

    public BBAdNative.InsertScreenADListener insertScreenAdListener;
    public InterstitialAd interstitialAd;

    /**
     * Bound to the main looper, so the splash and banner views and every scheduled reload are
     * created on the UI thread, whatever thread called the load method.
     */
    public IBBPlugADWrapper.ADHandler mHandler = new IBBPlugADWrapper.ADHandler(Looper.getMainLooper());

    @Override
    public void loadSplashAd(Context context, ViewGroup adContainer, List<AdInfoBean> adsBeans, BBAdSLot adSlot, BBAdNative.SplashAdListener splashAdListener) {

        // Only the first entry is used, and an empty list throws IndexOutOfBoundsException before
        // any field is set; showSplashAd reads these fields only when the message runs.
        AdInfoBean adInfoBean = adsBeans.get(0);
        this.mContext = context;
        this.adSlot = adSlot;
        this.adInfo = adInfoBean;
        this.splashContainer = adContainer;
        this.splashAdListener = splashAdListener;
        // Creating the splash is deferred to the main thread through MSG_LODD_SPLASH.
        mHandler.sendEmptyMessage(MSG_LODD_SPLASH);
    }

    @Override
    public void loadInsertScreenAD(Context context, BBAdSLot adSlot, AdInfoBean adsBean, BBAdNative.InsertScreenADListener insertScreenAdListener) {
        // Each call builds a new InterstitialAd with a fresh BBInsertScreenAD listener whose
        // failCount starts at 0 and replaces interstitialAd, so a reload already queued applies to
        // the newest ad.
        this.mContext = context;
        this.insertScreenAdListener = insertScreenAdListener;
        this.adSlot = adSlot;
        this.adInfo = adsBean;
        // An empty ad id falls back to a fixed id.
        String adId = TextUtils.isEmpty(adInfo.getAdid()) ? "7321342" : adInfo.getAdid();
        interstitialAd = new InterstitialAd(mContext, adId);
        interstitialAd.setListener(new BBInsertScreenAD(interstitialAd, adInfo, insertScreenAdListener));
        interstitialAd.loadAd();
        LogUtils.d(TAG," loadInsertScreenAD  isAdReady:" +interstitialAd.isAdReady());
        // MSG_LOAD_INSERTSCREEN repeats loadAd on the same interstitialAd after 800 ms.
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_INSERTSCREEN,800L);

    }

    @Override
    public void loadBannerAd(Context context, List<AdInfoBean> adsBeans, BBAdSLot adSlot, BBAdNative.NativeAdListener adListener) {

        // As with the splash, only the first entry is used, and an empty list throws before any
        // field changes.
        this.adInfo = adsBeans.get(0);
        this.mContext = context;
        this.nativeAdListener = adListener;
        this.adSlot = adSlot;
        // Creating the banner is deferred to the main thread through MSG_LODD_BANNER.
        mHandler.sendEmptyMessage(MSG_LODD_BANNER);
    }

    @Override
    public void loadNativeAd(Context mContext, List<AdInfoBean> adInfoBeans, BBAdSLot adSlot, BBAdNative.NativeAdListener nativeAdListener) {

    }

    @Override
    public void loadNativeVideo(Context context, List<AdInfoBean> adInfoBeans, BBAdSLot adSlot, BBAdNative.NativeVideoAdListner nativeAdListener) {

    }

    @Override
    public void loadRewardVideo(Context mContext, BBAdSLot adSlot, AdInfoBean adInfoBean, BBAdNative.RewardVideoAdListener rewardVideoAdListener) {
        // A new listener per call starts failCount at 0, so each call gets its own budget of
        // automatic retries.
        this.adInfo = adInfoBean;
        this.mContext =mContext;
        this.adSlot = adSlot;
        // The constructor takes the listener, and show() is called at once. A failure goes to
        // BBbaiduRewardVideoAdListener, which schedules MSG_LODD_REWARD_VIDEIO to load and show again.
        rewardVideoAd = new RewardVideoAd(this.mContext, adInfo.getAdid(), new BBbaiduRewardVideoAdListener(adInfoBean,rewardVideoAdListener),true);
        // 加载激励广告
        rewardVideoAd.show();

    }

    @Override
    public void onDestory() {
        // Removing all callbacks first stops any queued splash, banner or retry message from
        // running after the splash is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        destroySplashAd();
    }

    @Override
    public void handleADMessage(Message msg) {
        // The base class handles its own codes first; this switch then acts only on the four codes
        // this wrapper queues, and any other code passes through without effect.
        super.handleADMessage(msg);

        switch (msg.what){
            case MSG_LODD_SPLASH:
                showSplashAd();
                break;
            case MSG_LODD_BANNER:
                loadBannerView();
                break;

            case MSG_LOAD_INSERTSCREEN:
                // Only loadInsertScreenAD sets this field, so the check covers a retry code
                // arriving before any interstitial exists.
                if(interstitialAd !=null)
                interstitialAd.loadAd();
                break;

            case MSG_LODD_REWARD_VIDEIO:
                // A retry reloads and at once shows the same rewardVideoAd, so its listener, and
                // with it failCount, carries over between attempts.
                if(rewardVideoAd !=null){
                    rewardVideoAd.load();
                    rewardVideoAd.show();
                }
                break;


        }


    }

    /**
     * Nulling the field makes repeat calls no-ops, since the splash close, dismiss and failure
     * callbacks and onDestory can each reach here for one splash.
     */
    private void destroySplashAd() {
        if(splashAd != null){
            splashAd.destroy();
            splashAd = null;
        }
    }
    /**
     * Hands the caller a one-element list at once, before the SDK reports the banner ready; the
     * AdView travels inside the BBAdNativeImpl, show and click events reach the caller through
     * that object's interaction listener, and failures go to nativeAdListener.
     */
    private void loadBannerView(){
        AdView adView = new AdView(mContext, adInfo.getAdid());
        BBAdNativeImpl adNative = new BBAdNativeImpl(this.adInfo,adView,mContext);
        List<BBNativeAd> adNativeList = new ArrayList<>();
        adNativeList.add(adNative);
        adView.setListener(new BBBannerViewListener(adInfo,adNative,nativeAdListener));
        if(nativeAdListener !=null)
            nativeAdListener.onNativeAdLoad(adNativeList);
    }

    /**
     * 预加载插屏 广告
     */
    private void prepareInsertScreenAd(){

        String adId =  !TextUtils.isEmpty(adInfo.getAdid()) ? adInfo.getAdid() : "7267868";

        // Builds a local interstitial with BBInsertScreenAD as its listener; the interstitialAd
        // field is left unchanged and no loadAd is issued.
        InterstitialAd interstitialAd = new InterstitialAd(mContext, "7267868");
        interstitialAd.setListener(new BBInsertScreenAD(interstitialAd, adInfo, insertScreenAdListener));
        LogUtils.d(TAG," loadInsertScreenAD  isAdReady:" +interstitialAd.isAdReady());

    }

    private void showSplashAd(){

        // An empty ad id falls back to a fixed id.
        String adId =  !TextUtils.isEmpty(adInfo.getAdid()) ? adInfo.getAdid() : "7321338";
        // The SDK ad is only constructed here, with no separate load or show call after it, and
        // its events arrive through BBBaiduSplashLpCloseListener.
        splashAd = new SplashAd(mContext, splashContainer, new BBBaiduSplashLpCloseListener(adInfo,splashAdListener), adId, true, null);

    }
    /**
     * One instance per loadRewardVideo call; failCount counts failures across the handler-driven
     * retries of that call.
     */
    public class BBbaiduRewardVideoAdListener implements RewardVideoAd.RewardVideoAdListener{
        public int  failCount = 0;
        public AdInfoBean adInfo;
        public BBAdNative.RewardVideoAdListener rewardVideoAdListener;


        public BBbaiduRewardVideoAdListener(AdInfoBean adInfo, BBAdNative.RewardVideoAdListener rewardVideoAdListener) {
            this.adInfo = adInfo;
            this.rewardVideoAdListener = rewardVideoAdListener;
            failCount =0;
        }

        @Override
        public void onAdShow() {
            // 广告展示
            LogUtils.d(TAG, "  onAdShow" );
            // The inherited mRewardVideoCallBack is notified both here and on every failure, so it
            // hears from each attempt whatever the outcome.
            if(mRewardVideoCallBack != null){
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }
            if(rewardVideoAdListener !=null){
                rewardVideoAdListener.onADExpose(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }
        @Override
        public void onAdFailed(String reason) {
            // 广告请求失败
            if(mRewardVideoCallBack != null){
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }

            failCount ++;
            LogUtils.d(TAG, failCount+ "  onAdFailed :" +reason);
            // Worked count: failures 1 to 7 each queue MSG_LODD_REWARD_VIDEIO for 1 s later; the
            // 8th, with failCount at 8, goes to onError(4) instead. A null rewardVideoAd also
            // skips the retry and reports the error at once.
            if(rewardVideoAd != null && failCount < 8){
                mHandler.sendEmptyMessageDelayed(MSG_LODD_REWARD_VIDEIO,1000L);
            }else{
                if(rewardVideoAdListener !=null){
                    rewardVideoAdListener.onError(4,reason);
                }
            }


        }
        @Override
        public void onAdClick() {
            // 广告点击
            LogUtils.d(TAG, "  onAdClick" );
            if(rewardVideoAdListener !=null){
                rewardVideoAdListener.onADClick(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }
        @Override
        public void playCompletion() {
            //视频播放结束
            LogUtils.d(TAG, "  playCompletion" );

            // The reward is granted on play completion, before the end-of-play URL is reported;
            // that report is skipped when adInfo is null or its pvEnd is empty.
            if(rewardVideoAdListener !=null){
                rewardVideoAdListener.onRewardVerify(adInfo);
            }
            if(adInfo !=null &&!TextUtils.isEmpty(adInfo.getPvEnd())){
                ADRequstDispatcher.reportUrl(adInfo.getPvEnd());
            }
        }
        @Override
        public void onAdClose(float playProgress) {
            // 广告被关闭
            LogUtils.d(TAG, "  onAdClose"  );
            // playProgress is not passed on, so the caller sees a close the same way whether or
            // not the video finished.
            if(rewardVideoAdListener !=null){
                rewardVideoAdListener.onADClose(adInfo);
            }
        }
        @Override
        public void onVideoDownloadSuccess() {
            LogUtils.d(TAG, "  onVideoDownloadSuccess");
        }
        @Override
        public void onVideoDownloadFailed() {
            LogUtils.d(TAG, "  onVideoDownloadFailed");
        }
    }

    /**
     * Maps splash events onto the caller's splash listener: load becomes onAdShow, landing-page
     * close becomes onAdSkip and dismissal becomes onAdTimeOver; the close, dismiss and failure
     * callbacks each destroy the splash.
     */
    public  class BBBaiduSplashLpCloseListener implements SplashLpCloseListener {
        public AdInfoBean adInfo;
        public BBAdNative.SplashAdListener  splashAdListener;

        public BBBaiduSplashLpCloseListener(AdInfoBean adInfo, BBAdNative.SplashAdListener splashAdListener) {
            this.adInfo = adInfo;
            this.splashAdListener = splashAdListener;
        }


        @Override
        public void onLpClosed() {

            LogUtils.d(TAG, "  onLpClosed");
            if(splashAdListener !=null){
                splashAdListener.onAdSkip();
            }
            destroySplashAd();

        }
        @Override
        public void onADLoaded() {
            LogUtils.d(TAG, "  onADLoaded");
            if(splashAdListener !=null){
                // The impression is counted when the ad loads, not in onAdPresent, which only
                // logs.
                splashAdListener.onAdShow(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }


        @Override
        public void onAdPresent() {
            LogUtils.d(TAG, "  onAdPresent");
        }

        @Override
        public void onAdDismissed() {
            LogUtils.d(TAG, "  onAdDismissed");
            if(splashAdListener !=null){
                splashAdListener.onAdTimeOver();
            }
            destroySplashAd();

        }
        @Override
        public void onAdFailed(String reason) {
            LogUtils.d(TAG, "  onAdFailed" +reason);
            if(splashAdListener !=null){
                splashAdListener.onError(4,reason);
            }
            destroySplashAd();
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "  onAdClick");
            if(splashAdListener !=null){
                splashAdListener.onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);

        }

    }

    /**
     * Holds its own interstitialAd, so onAdReady checks and shows the ad it was registered on even
     * after the wrapper field points at a newer one.
     */
    public class BBInsertScreenAD implements InterstitialAdListener{
        public AdInfoBean adInfo;
        public  BBAdNative.InsertScreenADListener insertScreenAdListener;
        public InterstitialAd  interstitialAd;
        public int  failCount = 0;

        public BBInsertScreenAD(InterstitialAd interstitialAd,AdInfoBean adInfo, BBAdNative.InsertScreenADListener insertScreenAdListener) {
            this.adInfo = adInfo;
            this.insertScreenAdListener = insertScreenAdListener;
            this.interstitialAd = interstitialAd;

        }

        @Override
        public void onAdReady() {
            LogUtils.d(TAG, "  onAdReady");
            // Shows as soon as the SDK reports ready; mContext must be an Activity, since the cast
            // throws ClassCastException otherwise.
            if(interstitialAd.isAdReady()){
                interstitialAd.showAd((Activity) mContext);
            }
        }

        @Override
        public void onAdPresent() {
            LogUtils.d(TAG, "  onAdPresent");
            if(insertScreenAdListener !=null){
                // Caller callbacks receive the wrapper's current adInfo, while the report uses the
                // adInfo given to this listener; the two differ once a later load replaces the
                // wrapper field.
                insertScreenAdListener.onADExpose(BBBaiduPlugWrapper.this.adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdClick(InterstitialAd interstitialAd) {
            LogUtils.d(TAG, "  onAdClick");
            if(insertScreenAdListener !=null){
                insertScreenAdListener.onADClick(BBBaiduPlugWrapper.this.adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onAdDismissed() {
            LogUtils.d(TAG, "  onAdDismissed:" );
            if(insertScreenAdListener !=null){
                insertScreenAdListener.onADClose(BBBaiduPlugWrapper.this.adInfo);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            LogUtils.d(TAG, "  onAdFailed:"+reason);
            // Failures 1 to 7 of this load each schedule another load 1 s later through
            // MSG_LOAD_INSERTSCREEN, as the reward video does; the 8th drops any pending reload and
            // reaches onError(4).
            failCount ++;
            if(failCount < 8){
                mHandler.sendEmptyMessageDelayed(MSG_LOAD_INSERTSCREEN,1000L);
            }else{
                mHandler.removeMessages(MSG_LOAD_INSERTSCREEN);
                if(insertScreenAdListener !=null){
                    insertScreenAdListener.onError(4,reason);
                }
            }

        }
    }

    /**
     * onAdShow and onAdClick reach the caller only if an interaction listener was set on the
     * BBAdNativeImpl, while the PV and click reports are sent either way.
     */
    public  class BBBannerViewListener implements AdViewListener{

        public BBAdNativeImpl adImpl;
        public BBAdNative.NativeAdListener nativeAdListener;
        public AdInfoBean adInfo;


        public BBBannerViewListener(AdInfoBean adInfoBean,BBAdNativeImpl adNative, BBAdNative.NativeAdListener adListener) {
            this.adImpl = adNative;
            this.nativeAdListener = adListener;
            this.adInfo = adInfoBean;
        }

        @Override
        public void onAdReady(AdView adView) {
            LogUtils.d(TAG, "  onAdReady" );

        }
        @Override
        public void onAdShow(JSONObject jsonObject) {

            LogUtils.d(TAG, "  onAdShow" );
            if(adImpl !=null){
                if(adImpl.getAdInteractionListener() !=null){
                    adImpl.getAdInteractionListener().onAdShow(adInfo);
                }
            }
            ADRequstDispatcher.reportPv(adInfo);
        }
        @Override
        public void onAdClick(JSONObject jsonObject) {
            // jsonObject must be non-null here, since toString is called on it for the log.
            LogUtils.d(TAG, "  onAdClick:" + jsonObject.toString() );

            if(adImpl !=null){
                if(adImpl.getAdInteractionListener() !=null){
                    adImpl.getAdInteractionListener().onAdClicked(adInfo);
                }
            }
            ADRequstDispatcher.reportClick(adInfo);
        }
        @Override
        public void onAdFailed(String reason) {
            LogUtils.d(TAG, "  onAdFailed:" +reason );
            // Errors go to the load listener rather than the interaction listener, with the same
            // code 4 used by the other ad types.
            if(nativeAdListener !=null){
                nativeAdListener.onError(4,reason);
            }

        }
        @Override
        public void onAdSwitch() {

            LogUtils.d(TAG, "  onAdSwitch" );
        }
        @Override
        public void onAdClose(JSONObject jsonObject) {

            LogUtils.d(TAG, "  onAdClose" );

        }
    }






}
