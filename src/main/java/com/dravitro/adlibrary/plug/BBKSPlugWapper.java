/*
 * Adapts the plug ad interface to XmAdsManager on the "ks" channel, turning splash, reward video,
 * native feed, banner and draw video requests into SDK calls. Splash, reward and native loads
 * start with initActivity and continue in separate callback classes that chain init, load and show
 * steps, each step holding the one before it. Draw video loads directly. SDK ads are wrapped in
 * BBAdNativeImpl or BBAdNativeVideoImpl and get inner listeners that pass show, click and play
 * events to the caller's listener and report impressions and clicks through ADRequstDispatcher.
 * The inherited mContext is shared state that loadRewardVideo and loadNativeVideo set before their
 * callbacks read it.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.listener.IBBRewardVideoCallBack;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdNativeVideoImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.utils.LogUtils;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.adbean.XMAdHolder;
import com.xunmeng.xmads.callback.AdModel;

import java.util.ArrayList;
import java.util.List;

public class BBKSPlugWapper extends IBBPlugADWrapper {
    public static String TAG = "BBKSPlugWapper";
    public static int CODE_SUCCESS;
    /**
     * The result code that SplashLoadCallback and RewardVideoShowCallback treat as failure, read
     * through getErrorCode. CODE_SUCCESS keeps its default of 0.
     */
    public static int CODE_ERROR = 1;
    public static int CODE_SKIP = 2;
    /**
     * Bound to the main looper, so messages sent to it are handled on the UI thread whatever
     * thread sends them.
     */
    public IBBPlugADWrapper.ADHandler mHandler = new IBBPlugADWrapper.ADHandler(Looper.getMainLooper());

    /**
     * These static accessors give the separate callback classes the wrapper's inherited fields.
     * getContext, getDrawContext and getVideoContext all return the same mContext, and both reward
     * getters return the same mRewardVideoCallBack.
     */
    public static Context getContext(BBKSPlugWapper wrapper) {
        return wrapper.mContext;
    }

    public static IBBRewardVideoCallBack getRewardVideoCallBack(BBKSPlugWapper wrapper) {
        return wrapper.mRewardVideoCallBack;
    }

    public static IBBRewardVideoCallBack getRewardCallBack(BBKSPlugWapper wrapper) {
        return wrapper.mRewardVideoCallBack;
    }

    public static Context getDrawContext(BBKSPlugWapper wrapper) {
        return wrapper.mContext;
    }

    public static Context getVideoContext(BBKSPlugWapper wrapper) {
        return wrapper.mContext;
    }

    public static int getErrorCode() {
        return CODE_ERROR;
    }

    @Override
    public void handleADMessage(Message msg) {
        super.handleADMessage(msg);
        switch (msg.what) {
            default:
        }
    }

    /**
     * Built by NativeAdLoadCallback for each feed ad through wrapper.new, since an inner class
     * needs a wrapper instance. It forwards SDK events to the wrapped ad's own listener.
     */
    public class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {
        public BBAdNativeImpl feedAd;
        public AdInfoBean adInfo;
        public BBAdSLot adSlot;

        public FeedAdInteractionListener(BBAdNativeImpl feedAd, AdInfoBean adInfo, BBAdSLot adSlot) {
            this.feedAd = feedAd;
            this.adInfo = adInfo;
            this.adSlot = adSlot;
        }

        @Override
        public void onDislikeClicked() {
            LogUtils.i(TAG, "callResult onDislikeClicked");
            // A dislike has no callback of its own and is passed on as onAdTimeOver.
            if (feedAd != null && feedAd.getAdInteractionListener() != null) {
                feedAd.getAdInteractionListener().onAdTimeOver();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.i(TAG, "callResult onAdShow");
            if (feedAd != null && feedAd.getAdInteractionListener() != null) {
                feedAd.getAdInteractionListener().onAdShow(adInfo);
            }
            // The impression is reported even when feedAd or its listener is null, and only after
            // the caller has been told.
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdClicked() {
            LogUtils.i(TAG, "callResult onAdClicked");
            if (feedAd != null && feedAd.getAdInteractionListener() != null) {
                feedAd.getAdInteractionListener().onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }
    }

    /**
     * Turns draw video play events into a progress count that goes up about once a second while
     * playing is true. All ads from one load share a single handler.
     */
    public class DrawAdInteractionListener implements KsDrawAd.AdInteractionListener {
        public BBAdNativeVideoImpl videoAd;
        public AdInfoBean adInfo;
        public BBAdNative.NativeVideoAdListner listener;
        public boolean playing = false;
        public int progress = 0;
        /**
         * The constructor replaces this default with the handler from the load callback.
         */
        public Handler handler = new Handler();

        public DrawAdInteractionListener(AdInfoBean adInfo, BBAdNativeVideoImpl videoAd, BBAdNative.NativeVideoAdListner listener, Handler handler) {
            this.adInfo = adInfo;
            this.videoAd = videoAd;
            this.listener = listener;
            this.handler = handler;
        }

        /**
         * Each run adds one to progress, reports it, and schedules itself again only while
         * playing. For example, a start posts it at once and reports 1, then 2 about a second
         * later, and so on.
         */
        public Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                progress++;
                LogUtils.i(TAG, "KsDrawAd ideoPlaProgress：" + progress);
                if (videoAd != null && videoAd.getNativeVideoAdInteractionListener() != null) {
                    videoAd.getNativeVideoAdInteractionListener().onProgressUpdate(progress);
                }
                if (playing) {
                    handler.postDelayed(this, 1000); // 每秒更新一次进度
                }
            }
        };

        @Override
        public void onAdShow() {
            LogUtils.i(TAG, "KsDrawAd onAdShow");
            if (videoAd != null && videoAd.getNativeVideoAdInteractionListener() != null) {
                videoAd.getNativeVideoAdInteractionListener().onAdShow(adInfo);
            }
            ADRequstDispatcher.reportPv(adInfo);
        }

        @Override
        public void onAdClicked() {
            LogUtils.i(TAG, "KsDrawAd onAdClicked");
            if (videoAd != null && videoAd.getNativeVideoAdInteractionListener() != null) {
                videoAd.getNativeVideoAdInteractionListener().onAdClicked(adInfo);
            }
            ADRequstDispatcher.reportClick(adInfo);
        }

        @Override
        public void onVideoPlayStart() {
            LogUtils.i(TAG, "KsDrawAd onVideoPlayStart");
            playing = true;
            // Resetting to 0 makes the first tick after a start report 1.
            progress = 0;
            // Clears this ad's pending tick on the shared handler before restarting, so a replay
            // never runs two tick loops at once. Other ads' ticks stay.
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }

        @Override
        public void onVideoPlayPause() {
            LogUtils.i(TAG, "KsDrawAd onVideoPlayPause");
            playing = false;
            handler.removeCallbacks(progressRunnable);
        }

        @Override
        public void onVideoPlayResume() {
            LogUtils.i(TAG, "KsDrawAd onVideoPlayResume");
            // progress is not reset here, so a video paused at 7 goes on reporting 8, 9 and so on.
            playing = true;
            handler.post(progressRunnable);
        }

        @Override
        public void onVideoPlayEnd() {
            LogUtils.i(TAG, "KsDrawAd onVideoPlayEnd");
            if (videoAd != null && videoAd.getNativeVideoAdInteractionListener() != null) {
                videoAd.getNativeVideoAdInteractionListener().onVideoComplete();
            }
            playing = false;
            // Pause, end and error all clear playing and remove the pending tick, so no further
            // progress is reported.
            handler.removeCallbacks(progressRunnable);
        }

        @Override
        public void onVideoPlayError() {
            LogUtils.i(TAG, "KsDrawAd onVideoPlayError");
            if (videoAd != null && videoAd.getNativeVideoAdInteractionListener() != null) {
                videoAd.getNativeVideoAdInteractionListener().onVideoError();
            }
            playing = false;
            handler.removeCallbacks(progressRunnable);
        }


    }


    @Override
    public void loadSplashAd(Context context, ViewGroup container, List<AdInfoBean> adList, BBAdSLot adSlot, BBAdNative.SplashAdListener listener) {
        // Only the first AdInfoBean is used; an empty list throws IndexOutOfBoundsException.
        AdInfoBean adInfo = adList.get(0);
        // SplashInitCallback carries adInfo, context, container and listener on to the load and
        // show steps.
        XmAdsManager.getInstance().initActivity(context, new SplashInitCallback(this, adInfo, context, container, listener));
    }

    @Override
    public void loadInsertScreenAD(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.InsertScreenADListener insertScreenADListener) {

    }

    @Override
    public void loadRewardVideo(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener) {
        // This must be set before init, because RewardVideoInitCallback reads it back through
        // getContext and casts it to Activity.
        mContext = context;
        XmAdsManager.getInstance().initActivity(context, new RewardVideoInitCallback(this, adInfo, listener));

    }

    @Override
    public void loadNativeAd(Context context, List<AdInfoBean> adList, BBAdSLot adSlot, BBAdNative.NativeAdListener listener) {
        AdInfoBean adInfo = adList.get(0);
        // The loading continues in NativeAdInitCallback and then NativeAdLoadCallback, which
        // builds the ads and their listeners.
        XmAdsManager.getInstance().initActivity(context, new NativeAdInitCallback(this, adInfo, context, adSlot, listener));
    }

    @Override
    public void loadNativeVideo(Context context, List<AdInfoBean> adList, BBAdSLot adSlot, BBAdNative.NativeVideoAdListner listener) {
        // Stored so that getDrawContext and getVideoContext in the callback below return this
        // context.
        mContext = context;
        AdInfoBean adInfo = adList.get(0);
        // A count below 1 becomes 3. For example, count 0 asks for 3 draw ads, while count 5 stays
        // 5. context must be an Activity.
        XmAdsManager.getInstance().loadDrawScreenAd(adInfo.getAdid(), "ks", (Activity) context, adSlot.getLoadDataCount() < 1 ? 3 : adSlot.getLoadDataCount(), "extra", new AdModel.AdCallback() {
            @Override
            public void callResult(int code, String msg, XMAdHolder xmAdHolder) {
                LogUtils.i(TAG, "callResult loadDrawScreenAd  I:" + code + "__s：" + msg);
                // Created on the thread that runs the callback, which needs a looper. It is shared
                // by every DrawAdInteractionListener in this batch.
                Handler handler = new Handler();
                if (xmAdHolder != null) {
                    List<BBNativeVideoAd> videoAds = new ArrayList<>();
                    List<KsDrawAd> ksVideoAds = (List<KsDrawAd>) xmAdHolder.getAdObj();
                    if (ksVideoAds != null && ksVideoAds.size() > 0) {
                        for (int j = 0; j < ksVideoAds.size(); j++) {
                            KsDrawAd ksVideoAd = ksVideoAds.get(j);
                            BBAdNativeVideoImpl videoAd = new BBAdNativeVideoImpl(adInfo, ksVideoAd.getDrawView(getDrawContext(BBKSPlugWapper.this)), getVideoContext(BBKSPlugWapper.this));
                            // Each SDK draw ad gets its own listener tied to its wrapper, so
                            // progress and play state are kept for each ad.
                            ksVideoAd.setAdInteractionListener(new DrawAdInteractionListener(adInfo, videoAd, listener, handler));
                            videoAds.add(videoAd);
                        }
                        if (listener != null) {
                            // The whole batch is handed over in one call, in SDK order.
                            listener.onNativeVideoAdLoad(videoAds);
                        }
                    } else {
                        if (listener != null) {
                            // An empty list passes on the SDK's own code and message, unlike the
                            // native feed path, which reports code 4.
                            listener.onError(code, msg);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }
            }
        });
    }

    @Override
    public void loadBannerAd(Context context, List<AdInfoBean> adList, BBAdSLot adSlot, BBAdNative.NativeAdListener listener) {
        // Banners take the native feed path, with the same first-entry rule and count and width
        // defaults.
        loadNativeAd(context, adList, adSlot, listener);
    }

    @Override
    public void onDestory() {

    }
}
