/*
 * Adapts the ad SDK's banner, interstitial, template and self-rendered native, native video,
 * reward video and splash ads to the library's BB listener and wrapper types. Each public load
 * method stores the context (and, for banner and native, the listener) in fields, builds the SDK
 * ad object with one of the inner listener classes, and starts the request. Results come back
 * through those listeners. They wrap SDK objects in BBAdNativeImpl or BBAdNativeVideoImpl, report
 * exposures and clicks through ADRequstDispatcher, and pass events on to the caller's listener.
 * Self-rendered feed results and the banner list are posted to mHandler on the main looper, and
 * handleADMessage finishes them there. The shared mContext is cast to Activity by the banner,
 * interstitial, splash and view-binding paths, so those calls need an Activity.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdNativeVideoImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.sdk.view.BBSplashContainerLayout;
import com.dravitro.adlibrary.utils.ADSizeUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one SDK ad object per format in public fields. Each load call overwrites the matching
 * field, and inner listeners read these fields when their callbacks fire, so they act on whichever
 * ad of that format was loaded last.
 */
public class BBGDTPlugWrapper extends IBBPlugADWrapper {


    /**
     * Only BannerListener logs under this tag; the other listeners log under the literal
     * "ADPlugWrapper".
     */
    public static final String TAG = "BBGDTPlugWrapper";
    /**
     * 信息流广告
     */
    public NativeExpressAD nativeExpressAD;
    /**
     * 信息流广告-自渲染
     */
    public NativeUnifiedAD nativeUnifiedAD;
    /**
     * Set by loadBannerAd and also passed into the BBAdNativeImpl wrapper that goes to the
     * listener in nativeAds.
     */
    public UnifiedBannerView bannerView;
    /**
     * Listener for the latest banner or native request. notifyNativeAdLoaded reads it, and
     * loadSelfRenderingNative passes it into NativeUnifiedListener, so it has to be assigned
     * before that method runs, as loadNativeAd does.
     */
    public BBAdNative.NativeAdListener nativeAdListener;
    /**
     * Holds banner wrappers only. loadBannerAd builds a fresh list each time, and MSG_LODD_BANNER
     * sends it whole; template native results use NativeExpressListener's own list instead.
     */
    public List<BBNativeAd> nativeAds;
    /**
     * 开屏广告
     */
    public SplashAD splashAD;
    /**
     * InterstitialListener.onADReceive calls show() on this field, not on an ad it holds itself.
     */
    public UnifiedInterstitialAD interstitialAD;
    /**
     * 激励视频广告
     */
    public RewardVideoAD rewardVideoAD;
    /**
     * Built on the main looper, so MSG_LODD_NATIVE and MSG_LODD_BANNER, even when sent from SDK
     * callbacks, are handled on the main thread.
     */
    public IBBPlugADWrapper.ADHandler mHandler = new IBBPlugADWrapper.ADHandler(Looper.getMainLooper());

    /**
     * Has no body; the ad objects held in the fields are not released or destroyed here.
     */
    @Override
    public void onDestory() {

    }

    @Override
    public void handleADMessage(Message msg) {
        // The base class handles the message first. Then MSG_LODD_NATIVE delivers self-rendered
        // native ads and MSG_LODD_BANNER delivers the banner list.
        super.handleADMessage(msg);
        // Any other message code gets only the base class handling.
        switch (msg.what) {
            case MSG_LODD_NATIVE://信息流广告
                handleNativeMessage(msg);
                break;
            case MSG_LODD_BANNER://banner广告
                notifyNativeAdLoaded();
                break;
        }
    }

    /**
     * Turns the raw list sent by NativeUnifiedListener in feed mode into BBAdNativeImpl wrappers,
     * binds each wrapper to its ad data and inflated view, and then hands the wrapper list to the
     * listener carried in the bundle. Example: three ads returned with a load count of 1 gives one
     * wrapper and one binding, while a load count of 3 gives three of each.
     */
    private void handleNativeMessage(Message msg) {

        // A null obj delivers nothing at all, not even an empty list or an error.
        if (msg.obj != null) {
            List<BBNativeAd> bbNativeAds = new ArrayList<>();
            List<NativeUnifiedADData> adDatas = (List<NativeUnifiedADData>) msg.obj;
            // These keys must match the ones NativeUnifiedListener.onADLoaded writes into the
            // bundle; a missing key reads back as null.
            BBAdSLot slot = (BBAdSLot) msg.getData().getSerializable("bbAdSLot");
            AdInfoBean adInfoBean = (AdInfoBean) msg.getData().getSerializable("adInfoBean");
            BBAdNative.NativeAdListener adListener = (BBAdNative.NativeAdListener) msg.getData().getSerializable("nativeAdListener");
            for (int i = 0; i < adDatas.size(); i++) {
                // Each ad after the first gets its own copy of the ad info, as binding writes the
                // ad's title and description into it.
                BBAdNativeImpl bbAdNative = new BBAdNativeImpl(i == 0 ? adInfoBean : new Gson().fromJson(new Gson().toJson(adInfoBean), AdInfoBean.class), mContext);
                bbNativeAds.add(bbAdNative);
                // Without a slot no cap applies, so every returned ad gets a wrapper.
                if (slot == null) {
                    continue;
                }
                // Only a count of exactly 1 stops after the first wrapper. Any other count,
                // including 0 (which still requests one ad), keeps one wrapper per returned ad.
                if (slot.getLoadDataCount() == 1) {
                    break;
                }
            }
            // Wrapper i is bound to adDatas.get(i). This pairing holds because the first loop adds
            // wrappers in list order and can only stop early, never skip.
            for (int i = 0; i < bbNativeAds.size(); i++) {
                // Binding returns without doing anything when the activity is gone, but the
                // wrapper stays in the list and is still delivered.
                bindNativeAdView(slot, adDatas.get(i), (BBAdNativeImpl) bbNativeAds.get(i),bbNativeAds.get(i).getAdInfo());
            }
            // Delivery happens here after all bindings, on the main thread, because
            // handleADMessage runs from mHandler.
            if (adListener != null) {
                adListener.onNativeAdLoad(bbNativeAds);
            }
        }
    }

    /**
     * Stores the context that handleNativeMessage later casts to Activity for inflation. It takes
     * the listener from the nativeAdListener field rather than a parameter, so the caller must set
     * that field first.
     */
    private void loadSelfRenderingNative(Context context, BBAdSLot slot, AdInfoBean info) {
        mContext = context;
        nativeUnifiedAD = new NativeUnifiedAD(context, info.getAdid(), new NativeUnifiedListener(info, slot, nativeAdListener));
        nativeUnifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);// 本次拉回的视频广告，在用户看来，是否为自动播放的
        nativeUnifiedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
        // A load count of zero or less still requests one ad.
        int count = slot.getLoadDataCount() > 0 ? slot.getLoadDataCount() : 1;
        nativeUnifiedAD.loadData(count);
    }


    /**
     * Uses only the first ad info, so ads must not be empty, and the context must be an Activity
     * for UnifiedBannerView. The wrapper list is sent right away through MSG_LODD_BANNER, and a
     * load error comes later through BannerListener.onNoAD.
     */
    @Override
    public void loadBannerAd(Context context, List<AdInfoBean> ads, BBAdSLot bbAdSLot, BBAdNative.NativeAdListener listener) {
        AdInfoBean info = ads.get(0);
        this.mContext = context;
        this.nativeAdListener = listener;
        BannerListener bannerListener = new BannerListener(info, listener);
        bannerView = new UnifiedBannerView((Activity) mContext, info.getAdid(), bannerListener);
        bannerView.loadAD();
        // A new list on each call, holding just this one banner wrapper.
        nativeAds = new ArrayList<>();
        // With a slot width, the render height follows a 6.4:1 ratio and is cut to an int: width
        // 640 gives 100, and width 700 gives 109 (109.375 truncated). With no width, the info
        // keeps whatever sizes it already had.
        if(bbAdSLot.getWidth()>0){
            int width = bbAdSLot.getWidth();
            info.setRenderWidth(width);
            info.setRenderHeight((int) (width/6.4f));
        }
        // Created after the render sizes are written into info, so the wrapper sees the computed
        // width and height.
        BBAdNativeImpl bbAdNative = new BBAdNativeImpl(info, bannerView, mContext);
        // Lets the banner's exposure and click callbacks reach this wrapper's interaction
        // listener; until this call those callbacks only report.
        bannerListener.setAdImpl(bbAdNative);
        nativeAds.add(bbAdNative);
        // MSG_LODD_BANNER is sent right after loadAD, so the listener gets the wrapper list before
        // the banner has been received. A later failure arrives separately through
        // BannerListener.onNoAD.
        mHandler.sendEmptyMessage(MSG_LODD_BANNER);
    }

    /**
     * The interstitial shows itself as soon as it arrives, in InterstitialListener.onADReceive, so
     * callers only load. The context must be an Activity.
     */
    @Override
    public void loadInsertScreenAD(Context mContext, final BBAdSLot slot, AdInfoBean info, final BBAdNative.InsertScreenADListener listener) {
        this.mContext = mContext;
        interstitialAD = new UnifiedInterstitialAD((Activity) mContext,
                info.getAdid(), new InterstitialListener(mContext, slot, info, listener));
        interstitialAD.loadAD();
    }

    /**
     * Uses only the first ad info. Self-rendered slots go through NativeUnifiedListener and
     * mHandler; template slots deliver from NativeExpressListener once every view has reported a
     * render result.
     */
    @Override
    public void loadNativeAd(Context context, List<AdInfoBean> ads, BBAdSLot slot, final BBAdNative.NativeAdListener listener) {
        this.mContext = context;
        this.nativeAdListener = listener;
        AdInfoBean info = ads.get(0);
        if (slot.isSelfRendering()) {
            //自渲染广告
            loadSelfRenderingNative(context, slot, info);
        } else {
            loadNativeExpress(context, info, slot, listener);
        }

    }

    /**
     * Slot sizes are in pixels and are converted to dp for ADSize. A height of zero or less asks
     * the SDK for automatic height, while the width is always taken from the slot.
     */
    private void loadNativeExpress(final Context context, final AdInfoBean info, final BBAdSLot slot,
                                   final BBAdNative.NativeAdListener listener) {
        ADSize size;
        if (slot.getHeight() > 0) {
            size = new ADSize(ADSizeUtils.px2dp(slot.getWidth()), ADSizeUtils.px2dp(slot.getHeight()));
        } else {
            size = new ADSize(ADSizeUtils.px2dp(slot.getWidth()), ADSize.AUTO_HEIGHT);
        }
        nativeExpressAD = new NativeExpressAD(context, size, info.getAdid(), new NativeExpressListener(info, listener));
        // Feed video setup: always autoplay, muted in the feed but with sound on a detail page,
        // with a cover image and progress bar, no detail page and no user controls.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);

        //设置是否在视频没有加载出来的时候预览图
        builder.setNeedCoverImage(true);

        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(false);
        //返回原生模板广告视频是否开启用户控制页
        builder.setEnableUserControl(false);
        VideoOption videoOption = builder.build();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }

        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 本次拉回的视频广告，在用户看来，是否为自动播放的
        // Same rule as the self-rendered path: a count of zero or less requests one ad.
        int count = 1;
        if (slot.getLoadDataCount() > 0) {
            count = slot.getLoadDataCount();
        }
        nativeExpressAD.loadAD(count);
    }

    /**
     * Uses NativeUnifiedListener in video mode, which inflates a full-screen layout per ad inside
     * the SDK callback instead of going through mHandler, and delivers BBNativeVideoAd wrappers to
     * listner.
     */
    @Override
    public void loadNativeVideo(Context context, List<AdInfoBean> ads, BBAdSLot slot, final BBAdNative.NativeVideoAdListner listner) {
        this.mContext = context;
        AdInfoBean info = ads.get(0);
        nativeUnifiedAD = new NativeUnifiedAD(context, info.getAdid(),new NativeUnifiedListener(info,listner));
        nativeUnifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeUnifiedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);

        int count = 1;
        if (slot.getLoadDataCount() > 0) {
            count = slot.getLoadDataCount();
        }
        nativeUnifiedAD.loadData(count);

    }

    /**
     * Template form of native video. Results are wrapped as BBAdNativeVideoImpl by
     * NativeExpressListener's video mode. The slot width and height are converted as given with no
     * automatic-height case, and the detail page is enabled, unlike the feed options.
     */
    private void loadNativeExpressVideo(Context context, AdInfoBean info, BBAdSLot slot, BBAdNative.NativeVideoAdListner listner) {
        ADSize size = new ADSize(ADSizeUtils.px2dp(slot.getWidth()), ADSizeUtils.px2dp(slot.getHeight()));
        nativeExpressAD = new NativeExpressAD(context, size, info.getAdid(), new NativeExpressListener(info, listner));
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);

        //设置是否在视频没有加载出来的时候预览图
        builder.setNeedCoverImage(true);

        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        //返回原生模板广告视频是否开启用户控制页
        builder.setEnableUserControl(false);
        VideoOption videoOption = builder.build();
        if (videoOption != null) {
            nativeExpressAD.setVideoOption(videoOption);
        }

        nativeExpressAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 本次拉回的视频广告，在用户看来，是否为自动播放的
        // Always requests three ads, whatever the slot's load count.
        nativeExpressAD.loadAD(3);
    }

    /**
     * Runs for MSG_LODD_BANNER and passes the current banner list to the latest native listener;
     * with no listener set it does nothing.
     */
    private void notifyNativeAdLoaded() {
        if (nativeAdListener != null) {
            nativeAdListener.onNativeAdLoad(nativeAds);
        }
    }
    /**
     * The video is shown automatically by RewardVideoListener.onVideoCached once cached, so the
     * caller only starts the load.
     */
    @Override
    public void loadRewardVideo(Context context, BBAdSLot slot, AdInfoBean info, BBAdNative.RewardVideoAdListener listener) {
        this.mContext = context;
        rewardVideoAD = new RewardVideoAD(mContext, info.getAdid(), new RewardVideoListener(listener, info));
        rewardVideoAD.loadAD();
    }

    /**
     * Only fetches at first. SplashListener.onADLoaded later shows the ad inside the container
     * layout and swaps that layout into container. Only the first ad info is used.
     */
    @Override
    public void loadSplashAd(Context context, final ViewGroup container, final List<AdInfoBean> ads, final BBAdSLot slot, final BBAdNative.SplashAdListener listener) {
        this.mContext = context;
        try {
            final BBSplashContainerLayout splashContainerLayout = new BBSplashContainerLayout(context, slot, ads.get(0), listener);
            // The layout's skip view is given to the SDK as the skip control. The app id comes
            // from resolveAppId, which also writes it into the first ad info.
            splashAD = new SplashAD((Activity) mContext, splashContainerLayout.getTvSkipView(), resolveAppId(ads.get(0)),
                    ads.get(0).getAdid(), new SplashListener(ads.get(0), container, splashContainerLayout, listener),
                    0);
            splashAD.fetchAdOnly();
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(0, e.getMessage());
            }
        }
    }

    /**
     * Treats a null, finishing or destroyed activity as gone. isDestroyed exists only from API 17,
     * hence the version check before calling it.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Inflates the feed layout, shows either the poster or the media view depending on pattern
     * type, registers the clickable views, copies the ad's title and description into info,
     * attaches the layout to the slot's view, and wires the event and media listeners. The SDK
     * data is destroyed when the layout leaves the window.
     */
    private void bindNativeAdView(BBAdSLot slot, final NativeUnifiedADData data, BBAdNativeImpl bbAdNative, final AdInfoBean info) {
        // mContext must be an Activity here, because the cast is made before the liveness check.
        if (mContext == null || isDestroy((Activity) mContext)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        NativeAdContainer container = (NativeAdContainer) inflater.inflate(R.layout.gdt_nativie_ad, null, false);
        MediaView mediaView = container.findViewById(R.id.gdt_media_view);
        ImageView img_poster = container.findViewById(R.id.img_poster);
        List<View> clickableViews = new ArrayList<>();
        // The caller's clickable views come first and the poster image is added after them, so an
        // empty or null list still leaves the poster clickable.
        if (slot != null && slot.getClickableViews() != null && slot.getClickableViews().size() > 0) {
            for (View v : slot.getClickableViews()) {
                clickableViews.add(v);
            }
        }
        // Added even for pattern type 2, where the poster is set invisible.
        clickableViews.add(img_poster);
        
        NativeAdContainer native_ad_container = container.findViewById(R.id.native_ad_container);
        // Pattern type 2 shows the media view and binds video below; any other type loads the
        // image URL into the poster with Glide.
        if (data.getAdPatternType() == 2) {
            img_poster.setVisibility(View.INVISIBLE);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            img_poster.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.INVISIBLE);
            Glide.with(mContext).load(data.getImgUrl()).into(img_poster);
        }

        // Binds to the slot's own ad container when it has one, otherwise to the inflated layout.
        data.bindAdToView(mContext, slot.getAdContainer() == null ? container : slot.getAdContainer(),
                null, clickableViews);
        // Writes into the info passed in, which is the wrapper's own AdInfoBean, so the wrapper's
        // text and title follow its own ad.
        info.setText(data.getDesc());
        info.setAdTitle(data.getTitle());
        // Without an ad view in the slot, the inflated layout is not attached anywhere by this
        // method.
        if (slot.getAdVidew() != null) {
            slot.getAdVidew().addView(container);
        }

        // Uses the feed constructor, so exposure and click reach the BBAdNativeImpl's interaction
        // listener and status changes do nothing.
        data.setNativeAdEventListener(new NativeEventListener(info,bbAdNative));
        // The same options as the template feed path: always autoplay, muted, with no detail page
        // and no user controls.
        if (data.getAdPatternType() == 2) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);

            //设置是否在视频没有加载出来的时候预览图
            builder.setNeedCoverImage(true);

            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(false);
            //返回原生模板广告视频是否开启用户控制页
            builder.setEnableUserControl(false);
            VideoOption videoOption = builder.build();

            data.bindMediaView(mediaView, videoOption, new NativeMediaListener(bbAdNative));
        }

        // Releases the SDK ad data when the inflated layout is detached from a window; attaching
        // does nothing.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                data.destroy();
            }
        });
    }

    /**
     * Builds one full-screen layout per ad, with title, description, icon and a download button
     * whose label follows the app status. On success it appends a BBAdNativeVideoImpl wrapping the
     * layout to the shared list. Returns at once if the activity is gone.
     */
    private void bindNativeVideoAdView(NativeUnifiedADData data, List<BBNativeVideoAd> bbNativeVideoAds, AdInfoBean info) {
        if (mContext == null || isDestroy((Activity) mContext)) {
            return;
        }
        // Any exception drops this ad without an error callback, so the delivered list can be
        // shorter than what the SDK loaded.
        try {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            NativeAdContainer container = (NativeAdContainer) inflater.inflate(R.layout.gdt_nativie_ad_unified_full_screen, null, false);
            MediaView mediaView = container.findViewById(R.id.gdt_media_view);
            RelativeLayout ad_info_container = container.findViewById(R.id.ad_info_container);
            ImageView img_logo = container.findViewById(R.id.img_logo);
            ImageView img_poster = container.findViewById(R.id.img_poster);
            TextView text_title = container.findViewById(R.id.text_title);
            TextView text_desc = container.findViewById(R.id.text_desc);
            Button btn_download = container.findViewById(R.id.btn_download);
            text_title.setText(data.getTitle());
            text_desc.setText(data.getDesc());
            Glide.with(mContext).load(data.getIconUrl()).into(img_logo);
            List<View> clickableViews = new ArrayList<>();
            // Only the button and the info bar are registered as clickable; the poster and media
            // view are not.
            clickableViews.add(btn_download);
            clickableViews.add(ad_info_container);
            NativeAdContainer native_ad_container = container.findViewById(R.id.native_ad_container);
            // The wrapper holds the whole inflated layout, which is the view the caller receives.
            BBAdNativeVideoImpl bbAdNativeVideo = new BBAdNativeVideoImpl(info, container, mContext);
            if (data.getAdPatternType() == 2) {
                img_poster.setVisibility(View.INVISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                // The info bar is transparent over video and grey over a still image, and it is
                // visible in both cases.
                ad_info_container.setBackgroundColor(Color.parseColor("#00000000"));
                ad_info_container.setVisibility(View.VISIBLE);
            } else {
                img_poster.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.INVISIBLE);
                ad_info_container.setBackgroundColor(Color.parseColor("#999999"));
                ad_info_container.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(data.getImgUrl()).into(img_poster);
            }

            // Binds to the inner native_ad_container found in the layout, not to the inflated
            // root.
            data.bindAdToView(mContext, native_ad_container, null, clickableViews);
            data.setNativeAdEventListener(new NativeEventListener(info,bbAdNativeVideo,btn_download,data));
            // Sets the first label. Later status changes refresh it through
            // NativeEventListener.onADStatusChanged, which gets the same button and data.
            updateAdAction(btn_download, data);
            if (data.getAdPatternType() == 2) {
                // Unlike the feed options, sound is on from the start and user controls are
                // enabled.
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                builder.setAutoPlayMuted(false);
                builder.setDetailPageMuted(false);
                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(true);
                builder.setEnableDetailPage(false);
                //返回原生模板广告视频是否开启用户控制页
                builder.setEnableUserControl(true);
                VideoOption videoOption = builder.build();
                data.bindMediaView(mediaView, videoOption, new NativeMediaListener(bbAdNativeVideo));
            }

            // Added last, so a failure anywhere above leaves no wrapper for this ad.
            bbNativeVideoAds.add(bbAdNativeVideo);
        } catch (Exception e) {

        }

    }

    /**
     * Non-app ads always show the browse label. App ads map the SDK status to a label: 0 download,
     * 1 launch, 2 update, 8 install, 16 retry download, and any other value falls back to browse.
     */
    public static void updateAdAction(Button btn, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {// 如果不是App类广告，按钮显示“浏览”
            btn.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                btn.setText("下载");
                break;
            case 1:
                btn.setText("启动");
                break;
            case 2:
                btn.setText("更新");
                break;
            case 4:
                // Shows the raw progress value with a percent sign, for example 37 becomes "37%".
                btn.setText(ad.getProgress() + "%");
                break;
            case 8:
                btn.setText("安装");
                break;
            case 16:
                btn.setText("下载失败，重新下载");
                break;
            default:
                btn.setText("浏览");
                break;
        }
    }

    /**
     * Reports exposure and click to ADRequstDispatcher before telling the caller's listener. Open
     * and left-application events are only logged.
     */
    public class InterstitialListener implements UnifiedInterstitialADListener {
        public AdInfoBean adInfo;
        public BBAdNative.InsertScreenADListener listener;
        public Context context;

        public InterstitialListener(Context mContext, BBAdSLot slot, AdInfoBean info, BBAdNative.InsertScreenADListener listener) {
            this.context = mContext;
            this.adInfo = info;
            this.listener = listener;
        }

        @Override
        public void onADReceive() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADReceive");
            // Shows through the outer interstitialAD field, which is the most recently loaded
            // interstitial.
            if (interstitialAD != null) {
                interstitialAD.show();
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoError_" + adError.getErrorCode() + "_msg:" + adError.getErrorMsg());
            if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADOpened");
        }

        /**
         * The pv report is sent before the caller's callback, whether or not a listener was given.
         */
        @Override
        public void onADExposure() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADExposure");
            ADRequstDispatcher.reportPv(adInfo);
            if (listener != null) {
                listener.onADExpose(adInfo);
            }
        }

        /**
         * The click report goes out before the caller's onADClick, whether or not a listener was
         * given.
         */
        @Override
        public void onADClicked() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADClicked");
            ADRequstDispatcher.reportClick(adInfo);
            if (listener != null) {
                listener.onADClick(adInfo);
            }
        }

        @Override
        public void onADLeftApplication() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADLeftApplication");
        }

        @Override
        public void onADClosed() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADClosed");
            if (listener != null) {
                listener.onADClose(adInfo);
            }
        }
    }

    /**
     * Only video completion and errors reach the caller, through the video wrapper's interaction
     * listener, which is looked up at callback time, so a listener set after loading still gets
     * them.
     */
    public class ExpressMediaListener implements NativeExpressMediaListener {

        public BBAdNativeVideoImpl bbAdNativeVideo;

        public ExpressMediaListener(BBAdNativeVideoImpl bbAdNativeVideo) {
            this.bbAdNativeVideo = bbAdNativeVideo;
        }

        // 信息流广告对象不被保存，视频回调只记录日志
        public ExpressMediaListener(BBAdNativeImpl bbAdNative) {
        }

        @Override
        public void onVideoInit(NativeExpressADView adView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_视频加载完成onVideoLoaded:");
            if (bbAdNativeVideo != null) {
                bbAdNativeVideo.getNativeVideoAdInteractionListener();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {

        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {

        }

        /**
         * Needs both a video wrapper and its interaction listener; otherwise completion is only
         * logged.
         */
        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoCompleted");
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onVideoComplete();
                }
            }
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoError_" + error.getErrorCode() + "_msg:" + error.getErrorMsg());
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onVideoError();
                }
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {

        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {

        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {

        }
    }

    /**
     * Shared by both self-rendered paths. The chosen constructor sets exactly one of
     * bbAdNativeVideo or bbNativeAdImpl, and only the video constructor supplies the button and
     * data used for status updates.
     */
    public class NativeEventListener implements NativeADEventListener {
        public AdInfoBean adInfo;
        public Button btn_download;
        public BBAdNativeVideoImpl bbAdNativeVideo;
        public NativeUnifiedADData data;
        public BBAdNativeImpl bbNativeAdImpl;

        /**
         * Video constructor, used by the full-screen path, so status changes refresh the download
         * button.
         */
        public NativeEventListener(AdInfoBean info, BBAdNativeVideoImpl bbAdNativeVideo, Button btn_download, NativeUnifiedADData data) {
            this.bbAdNativeVideo = bbAdNativeVideo;
            this.adInfo = info;
            this.btn_download = btn_download;
            this.data=data;
        }

        /**
         * Feed constructor; the button and data stay null, so onADStatusChanged does nothing.
         */
        public NativeEventListener(AdInfoBean info, BBAdNativeImpl bbAdNativeImpl) {
            this.bbNativeAdImpl = bbAdNativeImpl;
            this.adInfo = info;
        }

        /**
         * Notifies whichever wrapper is set and then reports pv. The report is sent even when no
         * interaction listener is registered.
         */
        @Override
        public void onADExposed() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADExposed_广告曝光");
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onAdShow(adInfo);
                }
            }
            if (bbNativeAdImpl != null) {
                if (bbNativeAdImpl.getAdInteractionListener() != null) {
                    bbNativeAdImpl.getAdInteractionListener().onAdShow(adInfo);
                }
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        /**
         * Click callbacks get the wrapper's own getAdInfo(), while the report uses the info this
         * listener was built with.
         */
        @Override
        public void onADClicked() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADClicked_广告点击");
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onAdClicked(bbAdNativeVideo.getAdInfo());
                }
            }
            if (bbNativeAdImpl != null) {
                if (bbNativeAdImpl.getAdInteractionListener() != null) {
                    bbNativeAdImpl.getAdInteractionListener().onAdClicked(bbNativeAdImpl.getAdInfo());
                }
            }

            ADRequstDispatcher.reportClick(adInfo);
        }

        /**
         * Errors reach only video wrappers, as onVideoError; for feed ads they are only logged.
         */
        @Override
        public void onADError(AdError error) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_adError_" + error.getErrorCode() + "_msg:" + error.getErrorMsg());
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onVideoError();
                }
            }
        }

        /**
         * Re-reads the status from the ad data on each change, so the label tracks download
         * progress and install state.
         */
        @Override
        public void onADStatusChanged() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADStatusChanged_状态改变");
            if (btn_download != null && data != null) {
                updateAdAction(btn_download, data);
            }
        }
    }

    /**
     * Turns playback into a once-a-second progress tick that counts whole seconds played. The
     * count restarts at 0 on start and continues through pause and resume.
     */
    public class NativeMediaListener implements NativeADMediaListener {


        /**
         * Null when built with the feed constructor, so ticks then only log.
         */
        public BBAdNativeVideoImpl bbAdNativeVideo;
        public boolean playing=false;
        public int progress=0;
        /**
         * The no-argument Handler uses the looper of the thread that creates this listener, so it
         * must be created on a thread with a Looper, and ticks run on that thread.
         */
        public Handler handler=new Handler();
        public NativeMediaListener(BBAdNativeVideoImpl bbAdNativeVideo) {
            this.bbAdNativeVideo = bbAdNativeVideo;
        }

        // 信息流广告对象不被保存，不回调播放进度
        public NativeMediaListener(BBAdNativeImpl bbAdNative) {
        }

        @Override
        public void onVideoInit() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoInit 视频组件初始化");
        }

        @Override
        public void onVideoLoading() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoLoading 视频开始加载");
        }

        @Override
        public void onVideoReady() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoRead 视频组件准备完成");
        }

        /**
         * Resets the count, so the first tick, one second later, reports 1.
         */
        @Override
        public void onVideoStart() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoStart");
            playing=true;
            progress=0;
            handler.postDelayed(progressRunnable,1000);
        }

        @Override
        public void onVideoPause() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoPause");
            playing=false;
            handler.removeCallbacks(progressRunnable);
        }

        /**
         * Keeps the count. Example: start, ticks report 1 and 2, pause, resume, and the next tick
         * a second later reports 3.
         */
        @Override
        public void onVideoResume() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoResume");
            playing=true;
            handler.postDelayed(progressRunnable,1000);
        }

        /**
         * Completion reaches the video wrapper before the ticks stop, so the last progress
         * reported may be below the real duration.
         */
        @Override
        public void onVideoCompleted() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoCompleted");

            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onVideoComplete();
                }
            }
            playing=false;
            handler.removeCallbacks(progressRunnable);
        }

        @Override
        public void onVideoClicked() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoClicked");
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onAdClicked(bbAdNativeVideo.getAdInfo());
                }
            }
        }

        @Override
        public void onVideoError(AdError error) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoError_" + error.getErrorCode() + "_msg:" + error.getErrorMsg());
            if (bbAdNativeVideo != null) {
                if (bbAdNativeVideo.getNativeVideoAdInteractionListener() != null) {
                    bbAdNativeVideo.getNativeVideoAdInteractionListener().onVideoError();
                }
            }
            playing=false;
            handler.removeCallbacks(progressRunnable);
        }

        @Override
        public void onVideoLoaded(int videoDuration) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_视频加载完成onVideoLoaded:" + videoDuration);
        }

        @Override
        public void onVideoStop() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onVideoStop");
            playing=false;
            handler.removeCallbacks(progressRunnable);
        }

        /**
         * Adds one per tick and never reads the player position, so progress is the number of
         * one-second ticks since the last start.
         */
        public Runnable progressRunnable=new Runnable() {
            @Override
            public void run() {
                progress+=1;
                LogUtils.i("ADPlugWrapper","GDTPlug_ADPlugWrapper 视频呢播放中videoPlaProgress："+progress);
                if(bbAdNativeVideo!=null){
                    if(bbAdNativeVideo.getNativeVideoAdInteractionListener()!=null){
                        bbAdNativeVideo.getNativeVideoAdInteractionListener().onProgressUpdate(progress);
                    }
                }
                // The runnable re-posts itself only while playing. Pause, stop, completion and error
                // clear playing and also remove any pending post.
                if(playing){
                    handler.postDelayed(this,1000);//循环调用，周期为一秒
                }

            }
        };
    }

    public class NativeUnifiedListener implements NativeADUnifiedListener{

        public AdInfoBean info;
        public BBAdNative.NativeVideoAdListner listner;
        public BBAdNative.NativeAdListener adListener;
        /**
         * Chosen by the constructor: true for native video, false for the self-rendered feed path.
         */
        public boolean videoMode=false;
        public BBAdSLot slot;

        public NativeUnifiedListener(AdInfoBean info, BBAdNative.NativeVideoAdListner listner) {
            this.info = info;
            this.listner = listner;
            videoMode=true;
        }
        public NativeUnifiedListener(AdInfoBean info, BBAdSLot slot,BBAdNative.NativeAdListener listener) {
            this.info = info;
            this.adListener = listener;
            videoMode=false;
            this.slot=slot;
        }


        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            // A null list delivers nothing, and no error is sent either.
            if (list != null) {
                LogUtils.i("ADPlugWrapper", "GDTPlug—onADLoaded=拉取到 " + list.size() +" 条广告");
                if(videoMode){
                    List<BBNativeVideoAd> bbNativeVideoAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Each ad is bound on the calling thread; failed or skipped bindings just
                        // add nothing, so the delivered list can be shorter.
                        bindNativeVideoAdView(list.get(i), bbNativeVideoAds, info);
                    }
                    if (listner != null) {
                        listner.onNativeVideoAdLoad(bbNativeVideoAds);
                    }
                }else{
                    // The raw SDK list travels in obj, while info, slot and listener go into the
                    // bundle for handleNativeMessage.
                    Message msg=new Message();
                    msg.what=MSG_LODD_NATIVE;
                    msg.obj=list;
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("adInfoBean",info);
                    bundle.putSerializable("bbAdSLot",slot);
                    bundle.putSerializable("nativeAdListener",adListener);
                    msg.setData(bundle);
                    // mHandler runs on the main looper, so this message is delivered on the main
                    // thread. There, MSG_LODD_NATIVE is turned into wrappers and their views are
                    // inflated and bound.
                    mHandler.sendMessage(msg);
                }
            }
        }

        /**
         * Each constructor sets only one of the two listeners, so at most one is notified.
         */
        @Override
        public void onNoAD(AdError adError) {
            LogUtils.i("ADPlugWrapper", "GDTPlug—adError=" + adError.getErrorMsg() + "_code:" + adError.getErrorCode());
            if (listner != null) {
                listner.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
            if (adListener != null) {
                adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }
    }
    /**
     * 信息流广告监听
     */
    public class NativeExpressListener implements NativeExpressAD.NativeExpressADListener {

        /**
         * Feed mode fills nativeAds and video mode fills videoAds; the other list stays null.
         */
        public AdInfoBean info;
        public BBAdNative.NativeAdListener adListener;
        public List<BBNativeAd> nativeAds;
        public List<BBNativeVideoAd> videoAds;
        public BBAdNative.NativeVideoAdListner videoListener;
        public boolean videoMode = false;
        /**
         * Delivery waits for renderedCount to reach expectedCount. Example: three views loaded;
         * the render results come back as success, failure and success, and the list goes out on
         * the third, holding all three wrappers.
         */
        public int expectedCount = 0;
        public int renderedCount = 0;

        /**
         * Feed mode, used by loadNativeExpress.
         */
        public NativeExpressListener(AdInfoBean info, BBAdNative.NativeAdListener listener) {
            this.info = info;
            this.adListener = listener;
            videoMode = false;
            nativeAds = new ArrayList<>();
        }

        /**
         * Video mode, used by loadNativeExpressVideo.
         */
        public NativeExpressListener(AdInfoBean info, BBAdNative.NativeVideoAdListner listner) {
            this.info = info;
            this.videoListener = listner;
            videoMode = true;
            videoAds = new ArrayList<>();
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.i("ADPlugWrapper", "GDTPlug—adError=" + adError.getErrorMsg() + "_code:" + adError.getErrorCode());
            if (videoMode) {
                if (videoListener != null) {
                    videoListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            } else {
                if(adListener!=null){
                    adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }

            }

        }

        /**
         * Wraps each view in load order and calls render() on it. Results arrive in
         * onRenderSuccess or onRenderFail, which do the delivery.
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {

            if (list != null) {
                // Set before any render() call so the counts compare against the whole batch. An
                // empty list sets it to 0 and no render callback follows, so nothing is delivered.
                expectedCount = list.size();
                LogUtils.i("ADPlugWrapper", "GDTPlug—onADLoaded=拉取到 " + list.size() +" 条广告");

                BBAdNativeImpl bbAdNative = null;
                BBAdNativeVideoImpl bbAdNativeVideo = null;
                if(videoMode){
                    expectedCount = list.size();
                    for (int i = 0; i < list.size(); i++) {
                        NativeExpressADView nativeExpressADView = list.get(i);
                        nativeExpressADView.render();
                        bbAdNativeVideo = new BBAdNativeVideoImpl(info,nativeExpressADView,mContext);
                        // Only views with pattern type 2 get a media listener. In feed mode that
                        // listener keeps no wrapper, so their video events are only logged.
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            nativeExpressADView.setMediaListener(new ExpressMediaListener(bbAdNativeVideo));
                        }
                        videoAds.add(bbAdNativeVideo);
                    }
                }else{
                    for (int i = 0; i < list.size(); i++) {
                        NativeExpressADView nativeExpressADView = list.get(i);
                        nativeExpressADView.render();
                        bbAdNative = new BBAdNativeImpl(info,nativeExpressADView,mContext);
                        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                            nativeExpressADView.setMediaListener(new ExpressMediaListener(bbAdNative));
                        }
                        nativeAds.add(bbAdNative);
                    }
                }




            }
        }

        /**
         * Counts the same as a success. Only the listener matching the mode is set, so each full
         * batch reaches one listener once.
         */
        @Override
        public void onRenderFail(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug—onRenderFail 渲染失败 ");
            renderedCount++;
            if (adListener != null) {
                if(renderedCount==expectedCount)
                adListener.onNativeAdLoad(nativeAds);
            }
            if(videoListener!=null&&renderedCount==expectedCount){
                videoListener.onNativeVideoAdLoad(videoAds);
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug—onRenderSuccess 渲染成功 ");
            // Render success and render failure both count, and the whole list is delivered once,
            // when every view has rendered. A failed render still hands out its wrapper.
            renderedCount++;
            if (adListener != null) {
                if(renderedCount==expectedCount)
                    adListener.onNativeAdLoad(nativeAds);
            }
            if(videoListener!=null&&renderedCount==expectedCount){
                videoListener.onNativeVideoAdLoad(videoAds);
            }
        }

        /**
         * Finds the wrapper whose native view is the exposed view and notifies its listener. pv is
         * reported even when nothing matches; in video mode nativeAds is null, so only the report
         * runs.
         */
        @Override
        public void onADExposure(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug—onADExposure  曝光 ");
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    if (nativeAds.get(i) instanceof BBAdNativeImpl) {
                        BBAdNativeImpl bbAdNativeImpl = (BBAdNativeImpl) nativeAds.get(i);
                        if (bbAdNativeImpl != null && bbAdNativeImpl.getAdInteractionListener() != null &&
                                bbAdNativeImpl.getNativeView()==adView) {
                            bbAdNativeImpl.getAdInteractionListener().onAdShow(info);
                            break;
                        }
                    }
                }
            }

            ADRequstDispatcher.reportPv(info);
        }

        /**
         * Same lookup as exposure, matching the wrapper by its view; the click report is sent
         * whether or not a wrapper matched.
         */
        @Override
        public void onADClicked(NativeExpressADView adView) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADClicked_广告点击");
            if (nativeAds != null && nativeAds.size() > 0) {
                for (int i = 0; i < nativeAds.size(); i++) {
                    if (nativeAds.get(i) instanceof BBAdNativeImpl) {
                        BBAdNativeImpl bbAdNativeImpl = (BBAdNativeImpl) nativeAds.get(i);
                        if (bbAdNativeImpl != null && bbAdNativeImpl.getAdInteractionListener() != null &&
                                bbAdNativeImpl.getNativeView()==adView) {
                            bbAdNativeImpl.getAdInteractionListener().onAdClicked(info);
                            break;
                        }
                    }
                }
            }

            ADRequstDispatcher.reportClick(info);
        }

        /**
         * The close, overlay and left-application callbacks do nothing for template ads.
         */
        @Override
        public void onADClosed(NativeExpressADView adView) {

        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {

        }
    }

    /**
     * 读取广点通appId，并写入广告信息
     */
    private String resolveAppId(AdInfoBean adInfoBean) {
        // Reads the id saved under KEY_GDT_APP_ID, passing AdConstants.GDT_APP_ID as the default,
        // and copies it into the ad info when that is non-null.
        String appId = PreferencesUtil.getString("KEY_GDT_APP_ID", AdConstants.GDT_APP_ID);
        if (adInfoBean != null) {
            adInfoBean.setAppId(appId);
        }
        return appId;
    }

    /**
     * 广点通开屏监听
     */
    public class SplashListener implements SplashADListener {
        /**
         * Holds the target container and the pre-built splash layout so that onADLoaded can show
         * the ad and put the layout on screen.
         */
        public AdInfoBean adInfo;
        public ViewGroup container;
        public BBAdNative.SplashAdListener listener;
        public BBSplashContainerLayout splashContainerLayout;

        public SplashListener(AdInfoBean info, ViewGroup container,
                              BBSplashContainerLayout splashContainerLayout,
                              BBAdNative.SplashAdListener listener) {
            this.adInfo = info;
            this.container = container;
            this.listener = listener;
            this.splashContainerLayout = splashContainerLayout;
        }

        /**
         * Every dismissal is reported to the caller as onAdSkip.
         */
        @Override
        public void onADDismissed() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADDismissed_开屏关闭");
            if (listener != null) {
                listener.onAdSkip();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onNoAD_开屏无广告_" + adError.getErrorCode() + "_" + adError.getErrorMsg());
            if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADPresent() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADPresent");
        }

        /**
         * The caller's click callback comes before the click report.
         */
        @Override
        public void onADClicked() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADClicked_开屏点击");
            if (listener != null) {
                listener.onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADTick 剩余毫秒数 _" + millisUntilFinished + "ms");
        }

        @Override
        public void onADExposure() {
            LogUtils.i("ADPlugWrapper", "GDTPlug_onADExposure_开屏曝光");
            if (listener != null) {
                listener.onAdShow(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        /**
         * expireTimestamp is only logged; the fetched ad is shown at once.
         */
        @Override
        public void onADLoaded(long expireTimestamp) {
            LogUtils.i("ADPlugWrapper", "SplashADFetch expireTimestamp:" + expireTimestamp);
            // Shows into the layout's ad frame before that layout is attached to container.
            if (splashAD != null) {
                splashAD.showAd(splashContainerLayout.getFlAdView());
            }
            // Clears everything already in container, so the splash layout ends up as its only
            // child; container must not be null.
            container.removeAllViews();
            container.addView(splashContainerLayout);
        }
    }

    /**
     * banner广告加载监听
     */
    public class BannerListener implements UnifiedBannerADListener {

        /**
         * adImpl is set after construction through setAdImpl, because the wrapper needs the banner
         * view, which needs this listener first.
         */
        public AdInfoBean adInfo;
        public BBAdNative.NativeAdListener listener;
        public BBAdNativeImpl adImpl;

        public BannerListener(AdInfoBean info, BBAdNative.NativeAdListener listener) {
            this.adInfo = info;
            this.listener = listener;
        }

        /**
         * Receipt does nothing more, because loadBannerAd already sent the wrapper list.
         */
        @Override
        public void onADReceive() {
            LogUtils.i(TAG, "onADReceive");
        }

        /**
         * Called by loadBannerAd right after the wrapper is created, which is after loadAD has
         * started; a callback arriving before that finds adImpl null and only reports.
         */
        public void setAdImpl(BBAdNativeImpl bbAdNativeImpl) {
            this.adImpl = bbAdNativeImpl;
        }

        /**
         * 广告曝光时调用
         */
        @Override
        public void onADExposure() {
            LogUtils.i(TAG, "onADExposure 广告曝光");
            // Reaches the caller only if the wrapper has an interaction listener; pv is reported
            // either way.
            if (adImpl != null && adImpl.getAdInteractionListener() != null) {
                adImpl.getAdInteractionListener().onAdShow(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        /**
         * 广告被点击时调用
         */
        @Override
        public void onADClicked() {
            LogUtils.i(TAG, "onADClicked");
            if (adImpl != null && adImpl.getAdInteractionListener() != null) {
                adImpl.getAdInteractionListener().onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onADCloseOverlay() {
            LogUtils.i(TAG, "onADCloseOverlay");
        }

        /**
         * 广告关闭时调用
         */
        @Override
        public void onADClosed() {
            LogUtils.i(TAG, "onADClosed");
        }

        /**
         * 广告加载失败时调用
         */
        @Override
        public void onNoAD(AdError adError) {
            // May arrive after the listener already received the banner list from MSG_LODD_BANNER.
            if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
            LogUtils.e(TAG, "code:" + adError.getErrorCode() + "  _msg:" + adError.getErrorMsg());
        }

        /**
         * 当广告点击后有打开其他应用时调用
         */
        @Override
        public void onADLeftApplication() {
            LogUtils.i(TAG, "onADLeftApplication");
        }

        /**
         * 当广告点击打开浮层
         */
        @Override
        public void onADOpenOverlay() {
            LogUtils.i(TAG, "onADOpenOverlay");
        }
    }



    /**
     * Shows the ad itself once the video is cached. The base class callback mRewardVideoCallBack
     * is told on error and on show, so it hears about either outcome.
     */
    public class RewardVideoListener implements RewardVideoADListener {
        public AdInfoBean adInfo;
        public BBAdNative.RewardVideoAdListener listener;

        public RewardVideoListener(BBAdNative.RewardVideoAdListener listener, AdInfoBean info) {
            this.adInfo = info;
            this.listener = listener;

        }

        /**
         * The base callback runs before the caller's onError.
         */
        @Override
        public void onError(AdError adError) {
            if (mRewardVideoCallBack != null) {
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }
            LogUtils.i("ADPlugWrapper", "GDTPlug—adError=" + adError.getErrorMsg() + "_code:" + adError.getErrorCode());
            if (listener != null) {
                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADLoad() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonADLoad_激励视频");
            if (listener != null) {
                listener.onADLoad();
            }
        }

        @Override
        public void onVideoCached() {
            LogUtils.i("ADPlugWrapper", "GDTPlug" +
                    "ononVideoCached视频素材缓存成功，可在此回调后进行广告展示");
            // Calls showAD on the outer field, so it shows the most recently loaded reward ad; the
            // caller's cached callback runs after the show call.
            rewardVideoAD.showAD();
            if (listener != null) {
                listener.onRewardVideoCached();
            }
        }

        @Override
        public void onADShow() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonADShow激励视频广告页面展示");
            // Showing counts as an outcome for the base callback, the same as an error does.
            if (mRewardVideoCallBack != null) {
                mRewardVideoCallBack.onVideoSuccessOrFail();
            }
            if (listener != null) {
                listener.onADShow(adInfo);
            }
        }

        @Override
        public void onADExpose() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonADExpose激励视频广告曝光");
            if (listener != null) {
                listener.onADExpose(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        /**
         * Reward is forwarded through onRewardVerify and is not reported to ADRequstDispatcher.
         */
        @Override
        public void onReward() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonReward激励视频触发激励（观看视频大于一定时长或者视频播放完毕）");
            if (listener != null) {
                listener.onRewardVerify(adInfo);
            }
        }

        @Override
        public void onADClick() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonADClick");
            if (listener != null) {
                listener.onADClick(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onVideoComplete() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonVideoComplete激励视频播放完毕");
            if (listener != null) {
                listener.onVideoComplete(adInfo);
            }
            // The end-of-play URL is reported only when the info has a non-empty one; a null info
            // or empty URL skips it.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPvEnd())) {
                ADRequstDispatcher.reportUrl(adInfo.getPvEnd());

            }
        }

        @Override
        public void onADClose() {
            LogUtils.i("ADPlugWrapper", "GDTPlugonADClose激励视频广告被关闭");
            if (listener != null) {
                listener.onADClose(adInfo);
            }
        }
    }
}
