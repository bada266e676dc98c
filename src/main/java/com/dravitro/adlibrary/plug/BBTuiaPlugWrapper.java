/*
 * Adapts one ad SDK to the library's common ad interface for banner, splash, insert-screen, wall
 * and feed ads. Each load method stores the context, slot, first ad entry and caller listener in
 * shared fields, then either posts a message code to mHandler or, for feed ads, starts the SDK
 * request at once. handleADMessage maps each posted code to a show method that reads those fields,
 * builds the SDK view or holder and attaches one of the inner listener classes. Those listeners
 * turn SDK callbacks into calls on the caller's listener and send exposure and click reports
 * through ADRequstDispatcher.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.view.BBTuiaContainerLayout;
import com.dravitro.adlibrary.utils.LogUtils;
import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxListener;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.FoxStreamerView;
import com.lechuan.midunovel.view.FoxTbScreen;
import com.lechuan.midunovel.view.FoxWallView;
import com.lechuan.midunovel.view.feed.IFoxTempletInfoFeedAd;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeSplashHolder;
import com.lechuan.midunovel.view.holder.FoxSplashAd;
import com.lechuan.midunovel.view.holder.FoxTempletInfoFeedHolder;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

import java.util.ArrayList;
import java.util.List;

public class BBTuiaPlugWrapper extends IBBPlugADWrapper {
    /**
     * Built on the main looper, so messages posted here are processed on the UI thread whichever
     * thread called a load method.
     */
    public ADHandler mHandler = new ADHandler(Looper.getMainLooper());
    public BBAdSLot adSlot;
    public ViewGroup splashContainer;
    public static final String TAG = "BBTuiaPlugWrapper";
    //广告墙消息
    public static final int FOX_WALL_AD = 99;
    /**
     * These fields are overwritten by each load call and read only when the posted message is
     * handled, so a second load of the same kind before handling replaces the first one's values.
     */
    public BBAdNative.SplashAdListener splashListener;
    public BBAdNative.NativeAdListener nativeListener;
    public BBAdNative.InsertScreenADListener insertScreenListener;
    public AdInfoBean adInfo;
    public FoxNativeSplashHolder splashHolder;

    /**
     * Static accessors let the inner and anonymous listener classes read mContext of a given
     * wrapper; getContext and getHostContext return the same field.
     */
    public static Context getContext(BBTuiaPlugWrapper wrapper) {
        return wrapper.mContext;
    }

    public static AdInfoBean getAdInfo(BBTuiaPlugWrapper wrapper) {
        return wrapper.adInfo;
    }

    public static Context getHostContext(BBTuiaPlugWrapper wrapper) {
        return wrapper.mContext;
    }

    //banner广告
    @Override
    public void loadBannerAd(Context context, List<AdInfoBean> adInfos, BBAdSLot slot, BBAdNative.NativeAdListener listener) {
        // Only the first entry is used; an empty list throws IndexOutOfBoundsException before any
        // field is set.
        AdInfoBean adInfo = adInfos.get(0);
        mContext = context;
        adSlot = slot;
        this.adInfo = adInfo;
        nativeListener = listener;
        // Rendering happens later in showBanner, and the listener hears nothing until the SDK
        // reports exposure.
        mHandler.sendEmptyMessage(MSG_LODD_BANNER);
    }

    @Override
    public void loadNativeVideo(Context context, List<AdInfoBean> adInfos, BBAdSLot slot, BBAdNative.NativeVideoAdListner listener) {

    }

    //自渲染或模板信息流广告
    @Override
    public void loadNativeAd(Context context, List<AdInfoBean> adInfos, BBAdSLot slot, BBAdNative.NativeAdListener listener) {
        mContext = context;
        AdInfoBean adInfo = adInfos.get(0);
        this.adInfo = adInfo;

        // Self-rendering slots get raw data and build their own layout; other slots get SDK
        // template views. Both paths start the request on the calling thread rather than posting a
        // message.
        if (slot.isSelfRendering()) { //自渲染
            loadSelfRenderingAd(context,adInfo,slot,listener);
        } else { //模板信息流
            loadInfoFeed(context, adInfo, slot, listener);
        }
    }

    @Override
    public void loadRewardVideo(Context context, BBAdSLot slot, AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener) {

    }

    //开屏广告
    @Override
    public void loadSplashAd(Context context, ViewGroup container, List<AdInfoBean> adInfos, BBAdSLot adSlot, BBAdNative.SplashAdListener listener) {
        AdInfoBean adInfo = adInfos.get(0);
        mContext = context;
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        splashListener = listener;
        splashContainer = container;
        // showSplash reads splashContainer and splashListener from these fields when the message
        // is handled.
        mHandler.sendEmptyMessage(MSG_LODD_SPLASH);
    }

    //插屏广告
    @Override
    public void loadInsertScreenAD(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.InsertScreenADListener listener) {
        mContext = context;
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        insertScreenListener = listener;
        mHandler.sendEmptyMessage(MSG_LOAD_INSERTSCREEN);
    }

    /**
     * Shares nativeListener with banner loads, so a banner load and a wall load made before either
     * is handled both report to the later listener.
     */
    public void loadFoxWallAd(Context context, List<AdInfoBean> adInfos, BBAdSLot slot, BBAdNative.NativeAdListener listener) {
        AdInfoBean adInfo = adInfos.get(0);
        mContext = context;
        this.adSlot = slot;
        this.adInfo = adInfo;
        nativeListener = listener;
        mHandler.sendEmptyMessage(FOX_WALL_AD);
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void handleADMessage(Message msg) {
        // The superclass handler runs first for every message; codes not matched below do nothing
        // more in this class.
        super.handleADMessage(msg);
        switch (msg.what){
            case MSG_LODD_SPLASH: //开屏广告
                showSplash();
                break;
            case MSG_LODD_BANNER: //banner广告
                showBanner();
                break;
            case MSG_LOAD_INSERTSCREEN: //插屏广告
                showInsertScreen();
                break;
            case FOX_WALL_AD: //广告墙
                showTuiaWall();
                break;
        }
    }

    private void showTuiaWall() {
        // Inflated with no parent so the whole layout can be handed to the caller inside a
        // BBAdNativeImpl and attached wherever the caller chooses.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tuia_wall_layout, null, false);
        FoxWallView wallView = contentView.findViewById(R.id.TMAw1);
        // An empty adid falls back to a fixed default; otherwise the string must parse as an int,
        // e.g. "12345" gives 12345, while a non-numeric value throws NumberFormatException on the
        // main thread.
        int adid = TextUtils.isEmpty(adInfo.getAdid())?370718:Integer.valueOf(adInfo.getAdid());
        wallView.loadAd(adid,"");
        BBAdNativeImpl adNative = new BBAdNativeImpl(adInfo,contentView,mContext);
        List<BBNativeAd> bbNativeAds = new ArrayList<>();
        bbNativeAds.add(adNative);
        // The one-element list reaches the caller only when NativeListener.onAdExposure fires, not
        // when this method returns.
        wallView.setAdListener(new NativeListener(nativeListener,bbNativeAds,adNative,adInfo));
    }

    private void showBanner() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.tuia_banner_layout, null, false);
        FoxStreamerView trView = contentView.findViewById(R.id.TMBrView);
        // Uses a fixed position id whatever adInfo's adid holds; adInfo still goes into the
        // wrapper and into the reports.
        trView.loadAd(361997,"");
        BBAdNativeImpl adNative = new BBAdNativeImpl(adInfo,contentView,mContext);
        List<BBNativeAd> bbNativeAds = new ArrayList<>();
        bbNativeAds.add(adNative);
        trView.setAdListener(new NativeListener(nativeListener,bbNativeAds,adNative,adInfo));
    }

    private void showSplash() {
        splashHolder = FoxNativeAdHelper.getNativeSplashHolder();
        // When the SDK helper returns no holder, nothing is loaded and the splash listener
        // receives no callback.
        if(splashHolder!= null){
            int adid = TextUtils.isEmpty(adInfo.getAdid())?361995:Integer.valueOf(adInfo.getAdid());
            // Context, container, slot, entry and listener are copied into the SplashListener now,
            // so a later load cannot change where this splash is shown or reported.
            splashHolder.loadSplashAd(adid,"",new SplashListener(mContext,splashContainer,adSlot,adInfo,splashListener));
        }
    }

    /**
     * Replaced on each template feed load.
     */
    public FoxTempletInfoFeedHolder infoFeedHolder;

    private void loadInfoFeed(Context context,AdInfoBean adInfoBean, BBAdSLot slot, BBAdNative.NativeAdListener listener) {
        infoFeedHolder = FoxNativeAdHelper.getFoxTempletInfoFeedHolder();
        int adid = TextUtils.isEmpty(adInfoBean.getAdid())?361996:Integer.valueOf(adInfoBean.getAdid());
        // The context must be an Activity, or the cast throws ClassCastException; the adid default
        // and parsing follow the same rule as in showTuiaWall.
        infoFeedHolder.loadInfoAd((Activity) context, adid, "", new InfoFeedListener(listener,adInfoBean));
    }

    private void loadSelfRenderingAd(Context context,AdInfoBean adInfo, BBAdSLot adSlot,BBAdNative.NativeAdListener listener){

        // Final so the anonymous listener and the click handlers below call the same instance that
        // loaded the data.
        final FoxCustomerTm customerTm = new FoxCustomerTm(context);

        customerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String json) {
                // An empty json string does nothing at all: no load and no error callback.
                if (!FoxBaseCommonUtils.isEmpty(json)) {
                    // When parsing gives null, the caller gets error code 4 instead of a load.
                    final FoxResponseBean.DataBean bean = FoxBaseGsonUtil.GsonToBean(json, FoxResponseBean.DataBean.class);
                    if (bean != null) {
                        List<BBNativeAd> bbNativeAds = new ArrayList<>();
                        BBTuiaContainerLayout bbTuiaContainerLayout = new BBTuiaContainerLayout(context,adSlot,adInfo,bean,customerTm);
                        // The response's description and title are written into the entry the
                        // wrapper returns, so the caller can read them from the loaded ad.
                        BBAdNativeImpl bbAdNative = new BBAdNativeImpl(adInfo,bbTuiaContainerLayout,getContext(BBTuiaPlugWrapper.this));
                        bbAdNative.getAdInfo().setText(bean.getExtDesc());
                        bbAdNative.getAdInfo().setAdTitle(bean.getExtTitle());
                        bbNativeAds.add(bbAdNative);
                        // When the slot supplies a host view the layout is attached to it before
                        // the listener hears of the load.
                        if(adSlot.getAdVidew()!=null){
                            adSlot.getAdVidew().addView(bbTuiaContainerLayout);
                        }
                        if (listener != null) {
                            listener.onNativeAdLoad(bbNativeAds);//显示view
                        }
                    } else if (listener != null) {
                        listener.onError(4,"onFailedToReceiveAd");
                    }
                    // Clickable views are read from the slot when the response arrives, so they
                    // must be registered before then; each gets a handler that records the click
                    // with the SDK and opens the response's activity URL.
                    if (bean != null && null != adSlot && adSlot.getClickableViews() != null && adSlot.getClickableViews().size() > 0) {
                        for (View view : adSlot.getClickableViews()) {
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customerTm.adClicked();
                                    customerTm.openFoxActivity(bean.getActivityUrl());
                                }
                            });
                        }
                    }
                    // Exposure is recorded as soon as a response that parses arrives, not when the
                    // view is shown.
                    if (bean != null) {
                        customerTm.adExposed();
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                if(listener!=null){
                    listener.onError(4,"onFailedToReceiveAd");
                }
            }

            @Override
            public void onAdActivityClose(String data) {

            }
        });
        // Default id and parsing as in showTuiaWall; results arrive in onReceiveAd or
        // onFailedToReceiveAd above.
        int id = TextUtils.isEmpty(adInfo.getAdid())?362466:Integer.valueOf(adInfo.getAdid());
        customerTm.loadAd(id, "");

    }

    //信息流广告回调
    public class InfoFeedListener implements FoxTempletInfoFeedHolder.LoadInfoAdListener{

        /**
         * ads starts empty and is filled by infoAdSuccess; exposure and click are forwarded only
         * to the first wrapper's interaction listener.
         */
        public BBAdNative.NativeAdListener listener;
        public List<BBNativeAd> ads;
        public AdInfoBean adInfo;
        public InfoFeedListener(BBAdNative.NativeAdListener listener, AdInfoBean adInfo){
            this.listener = listener;
            ads = new ArrayList<>();
            this.adInfo = adInfo;
        }

        @Override
        public void onAdExposure() {
            LogUtils.i(TAG,"onAdExposure()");
            // Before infoAdSuccess has run the list is empty, so only the report below is sent.
            if(ads!=null && ads.size()>0){
                BBAdNativeImpl adNative = (BBAdNativeImpl) ads.get(0);
                if(adNative !=null && adNative.getAdInteractionListener()!=null){
                    adNative.getAdInteractionListener().onAdShow(adInfo);
                }
            }

            // The impression is reported even when no interaction listener is set.
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdClick() {
            LogUtils.i(TAG,"onAdClick()");
            if(ads!=null && ads.size()>0){
                BBAdNativeImpl adNative = (BBAdNativeImpl) ads.get(0);
                if(adNative !=null && adNative.getAdInteractionListener()!=null){
                    adNative.getAdInteractionListener().onAdClicked(adInfo);
                }
            }
            // The click is reported even when no interaction listener is set.
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onAdActivityClose(String data) {
            LogUtils.i(TAG,"onAdActivityClose()=回调内容："+data);
        }

        @Override
        public void onReceiveAd() {
            LogUtils.i(TAG,"onReceiveAd()");
        }

        @Override
        public void onFailedToReceiveAd() {
            // Delivered with code 4, the same code used for onLoadFailed.
            if(listener!=null){
                listener.onError(4,"onFailedToReceiveAd");
            }
            LogUtils.i(TAG,"onFailedToReceiveAd"+"  Message=");
        }


        @Override
        public void onCloseClick() {
            LogUtils.i(TAG,"onCloseClick()");
        }

        @Override
        public void onError(String msg) {
            LogUtils.i(TAG,"error:"+msg);
        }

        @Override
        public void infoAdSuccess(List<IFoxTempletInfoFeedAd> list) {
            LogUtils.i(TAG,"infoAdSuccess"+"  infoAdSuccess="+list.size());
            // Wraps each template view; e.g. three views give three wrappers sharing one adInfo,
            // delivered together in one onNativeAdLoad call. ads is never cleared, so a second
            // success on this listener appends to the earlier wrappers.
            for (int i = 0; i < list.size(); i++) {
                View view = list.get(i).getView();
                // Each view is wrapped with the adInfo this listener was created with.
                BBAdNativeImpl adNative = new BBAdNativeImpl(adInfo,view,getHostContext(BBTuiaPlugWrapper.this));
                ads.add(adNative);
            }
            if(listener!=null){
                listener.onNativeAdLoad(ads);//显示view
            }
        }

        @Override
        public void onLoadFailed() {
            if(listener!=null){
                listener.onError(4,"onLoadFailed");
            }
            LogUtils.i(TAG,"onLoadFailed()");
        }

    }

    //开屏广告回调
    public class SplashListener implements FoxNativeSplashHolder.LoadSplashAdListener {

        /**
         * Snapshot of the wrapper's fields taken when the splash load started.
         */
        public Context context;
        public ViewGroup container;
        public AdInfoBean adInfo;
        public BBAdNative.SplashAdListener listener;
        public BBAdSLot adSlot;

        public SplashListener(Context context, ViewGroup container, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.SplashAdListener listener) {
            this.context = context;
            this.adInfo = adInfo;
            this.adSlot = adSlot;
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void splashAdSuccess(FoxSplashAd splashAd) {
            LogUtils.d(TAG,"  splashAdSuccess"+splashAd);
            if(splashAd!=null){
                // The image is stretched with FIT_XY, and the view replaces any existing children
                // of the container; the caller is not told here and first hears of the splash at
                // exposure.
                splashAd.setScaleType(ImageView.ScaleType.FIT_XY);
                View splashView = splashAd.getView();
                if(splashView!=null && container!=null){
                    container.removeAllViews();
                    container.addView(splashView);
                }
            }
        }

        @Override
        public void onAdExposure() {
            LogUtils.d(TAG,"onAdExposure");
            if(listener!=null){
                // The caller is told before the impression report is sent.
                listener.onAdShow(adInfo);//曝光
            }
            //曝光上报
            ADRequstDispatcher.reportPv(adInfo);
        }


        @Override
        public void onAdActivityClose(String data) {
            LogUtils.d(TAG,"onAdActivityClose");
            if(listener!=null){
                // Closing the SDK's activity and pressing close both end the splash through
                // onAdSkip.
                listener.onAdSkip();
            }
        }

        @Override
        public void onAdClick() {
            //广告点击
            LogUtils.d(TAG,"onAdClick");
            if(listener!=null){
                listener.onAdClicked(adInfo);
            }
            //点击
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onReceiveAd() {
            LogUtils.d(TAG,"  onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd() {
            LogUtils.d(TAG,"  onFailedToReceiveAd");
            if(listener!=null){
                // Load failures reach the caller with code 4.
                listener.onError(4,"onFailedToReceiveAd");
            }
        }

        @Override
        public void onCloseClick() {
            //点击关闭按钮
            LogUtils.d(TAG,"onCloseClick");
            if(listener!=null){
                listener.onAdSkip();
            }
        }

        @Override
        public void onLoadFailed() {
            LogUtils.d(TAG,"  onLoadFailed");
            if(listener!=null){
                listener.onError(4,"onLoadFailed");
            }
        }

        @Override
        public void onError(String msg) {
            LogUtils.d(TAG,"  s:"+msg);
            if(listener!=null){
                // SDK error strings are forwarded with code 400, while load failures use code 4.
                listener.onError(400,msg);
            }
        }

        @Override
        public void onTimeOut() {
            LogUtils.d(TAG,"  onTimeOut");
            if(listener!=null){
                // Timeout is mapped to onAdTimeOver rather than to an error.
                listener.onAdTimeOver();
            }
        }
    }

    //插屏广告
    public class InsertScreenListener implements FoxListener{
        /**
         * Only exposure, activity close, click and load failure reach the caller;
         * onFailedToReceiveAd and onCloseClick only log.
         */
        public BBAdNative.InsertScreenADListener listener;
        public AdInfoBean adInfo;
        public InsertScreenListener(AdInfoBean adInfo, BBAdNative.InsertScreenADListener listener){
            this.listener =listener;
            this.adInfo = adInfo;
        }

        @Override
        public void onAdExposure() {
            //曝光上报
            LogUtils.d(TAG,"  onAdExposure");
            if(listener!=null){
                listener.onADExpose(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdActivityClose(String data) {
            LogUtils.d(TAG,"onAdActivityClose"+data);
            if(listener!=null){
                // The closed ad is identified to the caller by the entry captured at load time.
                listener.onADClose(adInfo);
            }
        }

        @Override
        public void onAdClick() {
            //广告点击
            LogUtils.d(TAG,"  onAdClick");
            if(listener!=null){
                listener.onADClick(adInfo);
            }
            //点击上报
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onReceiveAd() {
            LogUtils.d(TAG,"  onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd() {
            LogUtils.d(TAG,"  onFailedToReceiveAd");
        }

        @Override
        public void onCloseClick() {
            //点击关闭按钮
            LogUtils.d(TAG,"  onCloseClick");
        }

        @Override
        public void onLoadFailed() {
            //广告加载失败
            LogUtils.d(TAG,"  onLoadFailed");
            if(listener!=null){
                listener.onError(4,"onLoadFailed");
            }
        }
    }

    private void showInsertScreen() {
        // mContext must be an Activity, or the cast throws ClassCastException on the main thread.
        FoxTbScreen fts = new FoxTbScreen((Activity) mContext);
        fts.setAdListener(new InsertScreenListener(adInfo,insertScreenListener));
        // Default id and parsing as in showTuiaWall.
        int adId = TextUtils.isEmpty(adInfo.getAdid())?368341:Integer.valueOf(adInfo.getAdid());
        //位置id
        fts.loadAd(adId,"");
    }

    //banner和广告墙回调
    public class NativeListener implements FoxListener {
        /**
         * Shared by banner and wall loads; ads is the one-element list built in the show method
         * and adImpl its only wrapper.
         */
        public BBAdNative.NativeAdListener listener;
        public List<BBNativeAd> ads;
        public AdInfoBean adInfo;
        public BBAdNativeImpl adImpl;

        public NativeListener(BBAdNative.NativeAdListener listener, List<BBNativeAd> ads, BBAdNativeImpl bbAdNative, AdInfoBean adInfo) {
            this.listener = listener;
            this.ads = ads;
            this.adInfo = adInfo;
            adImpl = bbAdNative;
        }

        @Override
        public void onAdExposure() {
            LogUtils.d(TAG,"onAdExposure");
            //广告曝光时一并返回上去，让广告渲染自己处理
            if(listener!=null){
                // Every exposure callback passes the same list again, so the caller receives it
                // once per exposure.
                listener.onNativeAdLoad(ads);
            }
            // The report uses this listener's adInfo, so a later load does not change it.
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdActivityClose(String data) {
            LogUtils.d(TAG,"onAdActivityClose");
        }

        @Override
        public void onAdClick() {
            //广告点击
            LogUtils.d(TAG,"onAdClick");
            // The click goes to the interaction listener the caller set on the wrapper, not to the
            // NativeAdListener.
            if (adImpl != null && adImpl.getAdInteractionListener()!=null) {
                adImpl.getAdInteractionListener().onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onReceiveAd() {
            LogUtils.d(TAG,"onReceiveAd");
        }

        @Override
        public void onFailedToReceiveAd() {
            LogUtils.d(TAG,"onFailedToReceiveAd");
        }

        @Override
        public void onCloseClick() {
            LogUtils.d(TAG,"onCloseClick");
        }

        @Override
        public void onLoadFailed() {
            LogUtils.d(TAG,"onLoadFailed");
            // Load failure is the only error path here; onFailedToReceiveAd only logs, so the
            // caller hears nothing in that case.
            if(listener!=null){
                listener.onError(4,"onLoadFailed");
            }
        }
    }
}
