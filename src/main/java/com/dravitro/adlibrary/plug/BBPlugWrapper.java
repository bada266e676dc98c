/*
 * Routes ad loads for splash, banner images, native video, insert screen and reward video. Each
 * load method stores the caller's context and listener in fields. Except for reward video, it then
 * posts a Message to mHandler, which runs on the main looper. handleADMessage dispatches those
 * messages by their what code to per-kind handlers, which build views and call the stored
 * listener. Because every load call overwrites the shared mContext and listener fields, a second
 * load made before the first message is handled sends both results to the newer listener.
 */
package com.dravitro.adlibrary.plug;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdNativeImpl;
import com.dravitro.adlibrary.sdk.BBAdNativeVideoImpl;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.sdk.BBRewardVideoImpl;
import com.dravitro.adlibrary.sdk.BBSplashAdImpl;
import com.dravitro.adlibrary.sdk.view.BBNativeAdLayout;

import java.util.ArrayList;
import java.util.List;

public class BBPlugWrapper extends IBBPlugADWrapper {

    /**
     * Posted only by loadSplashAd when it gets a null or empty ad list, so only the splash
     * listener is told of it.
     */
    public static final int MSG_LOAD_ERROR = 99;
    public static final String TAG = "BBPlugWrapper";

    /**
     * Set by loadSplashAd; when it is null, the splash view is not attached and only the listener
     * hears the result.
     */
    public ViewGroup splashContainer;

    /**
     * Each listener field is written by its load call but read later on the main thread, when the
     * message is handled, not at call time.
     */
    public BBAdNative.SplashAdListener splashAdListener;
    public BBAdNative.NativeAdListener nativeAdListener;
    public BBAdNative.NativeVideoAdListner nativeVideoAdListner;
    public BBAdNative.InsertScreenADListener insertScreenListener;

    /**
     * Bound to the main looper so view creation, dialogs and listener callbacks run on the UI
     * thread whatever thread called the load method.
     */
    public ADHandler mHandler = new ADHandler(Looper.getMainLooper());

    @Override
    public void handleADMessage(Message msg) {

        // MSG_LODD_SPLASH and MSG_LODD_BANNER carry their payload under the bundle key "data";
        // MSG_INIT_AD and MSG_VIDEO_START are ignored.
        switch (msg.what) {
            case MSG_INIT_AD:
            case MSG_VIDEO_START:
                break;
            // mCallBack is optional; the error always carries code 404 and an empty message.
            case MSG_LODD_AD_ERROR:
                if (mCallBack != null) {
                    mCallBack.onADError(404, "");
                }
                break;
            case MSG_LODD_AD_COMPLETE:
                if (mCallBack != null) {
                    mCallBack.onADComplete();
                }
                break;
            case MSG_LODD_SPLASH:
                handleSplashAdMessage(msg);
                break;
            case MSG_LODD_BANNER:
                handleNativeAdMessage(msg);
                break;
            case MSG_LODD_NATIVE:
                handleNativeVideoMessage(msg);
                break;
            case MSG_LOAD_INSERTSCREEN:
                handleInsertScreenMessage(msg);
                break;
            case MSG_LOAD_ERROR:
                if (splashAdListener != null) {
                    splashAdListener.onError(1, "加载错误");
                }
                break;
        }
    }

    private void handleNativeAdMessage(Message msg) {
        // The list is the BBAdNativeImpl objects built in loadBannerAd. It is empty when no ad
        // passed the image filter, and that case becomes onError rather than an empty load.
        List nativeList = (List) msg.getData().getSerializable("data");
        if (nativeList != null && nativeList.size() > 0) {
            nativeAdListener.onNativeAdLoad(nativeList);
        } else {
            nativeAdListener.onError(1, "创建资源失败");
        }
    }

    /**
     * Own video ads are built here, on the main thread, as BBNativeAdLayout views. Shows are
     * reported as pv; clicks are reported by the view itself through AdClickJumpUtils.
     */
    private void handleNativeVideoMessage(Message msg) {
        List<BBNativeVideoAd> videoList = new ArrayList<>();
        // Only DJS items with subType video become ads; the rest are dropped silently. For
        // example, three items with one DJS video give a one-element list, and zero matches still
        // calls onNativeVideoAdLoad with an empty list.
        for (AdInfoBean info : (List<AdInfoBean>) msg.obj) {
            if (info.getDataType().equals("DJS") && info.getSubType().equals("video")) {
                BBNativeAdLayout layout = new BBNativeAdLayout(mContext, info);
                final BBAdNativeVideoImpl videoAd = new BBAdNativeVideoImpl(info, layout, mContext);
                layout.setInteractionListener(new BBNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(AdInfoBean adInfoBean) {
                        // The interaction listener is fetched from videoAd when each event fires,
                        // so a listener set on the returned ad after loading still receives clicks
                        // and shows.
                        if (videoAd.getNativeVideoAdInteractionListener() != null) {
                            videoAd.getNativeVideoAdInteractionListener().onAdClicked(adInfoBean);
                        }
                    }

                    @Override
                    public void onAdShow(AdInfoBean adInfoBean) {
                        ADRequstDispatcher.reportPv(adInfoBean);
                        if (videoAd.getNativeVideoAdInteractionListener() != null) {
                            videoAd.getNativeVideoAdInteractionListener().onAdShow(adInfoBean);
                        }
                    }

                    // Skip and time-over events are ignored for native video ads.
                    @Override
                    public void onAdSkip() {
                    }

                    @Override
                    public void onAdTimeOver() {
                    }
                });
                videoList.add(videoAd);
            }
        }
        nativeVideoAdListner.onNativeVideoAdLoad(videoList);
    }

    /**
     * The own insert screen: the ad in a full-screen dialog over the activity, whose hidden skip
     * label serves as the 关闭 control. Any dismissal of the dialog is reported as a close.
     */
    private void handleInsertScreenMessage(Message msg) {
        final AdInfoBean adInfo = (AdInfoBean) msg.obj;
        // A full-screen theme with no title bar, so the layout covers the whole screen.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        BBNativeAdLayout layout = new BBNativeAdLayout(mContext, adInfo);
        layout.skipView.setText("关闭");
        layout.skipView.setVisibility(View.VISIBLE);
        layout.setInteractionListener(new BBNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(AdInfoBean adInfoBean) {
                insertScreenListener.onADClick(adInfoBean);
            }

            @Override
            public void onAdShow(AdInfoBean adInfoBean) {
                ADRequstDispatcher.reportPv(adInfoBean);
                insertScreenListener.onADExpose(adInfoBean);
            }

            @Override
            public void onAdSkip() {
                // Skip only dismisses; the close report comes from the dismiss listener below,
                // which also fires for other dismissals such as the back key.
                dialog.dismiss();
            }

            @Override
            public void onAdTimeOver() {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                insertScreenListener.onADClose(adInfo);
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    private void handleSplashAdMessage(Message msg) {
        BBSplashAdImpl splashAd = (BBSplashAdImpl) msg.getData().getSerializable("data");
        // The container's children are replaced only when both the container and the splash view
        // exist.
        if (splashContainer != null && splashAd.getSplashView() != null) {
            splashContainer.removeAllViews();
            splashContainer.addView(splashAd.getSplashView());
        }
        if (splashAdListener != null) {
            if (splashAd != null) {
                splashAdListener.onSplashAdLoad(splashAd);
            } else {
                splashAdListener.onError(1, "加载失败");
            }
        }

    }

    @Override
    public void onDestory() {

    }

    /**
     * 激励类
     */
    @Override
    public void loadRewardVideo(final Context context, BBAdSLot bbAdSLot, final AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener) {
        // The ad is shown as soon as it is built, and the context is cast to Activity, so callers
        // must pass an Activity. onADLoad fires after showRewardVideoAd returns, not before.
        this.mContext = context;
        if (adInfo != null) {
            BBRewardVideoImpl rewardVideo = new BBRewardVideoImpl(mContext, bbAdSLot, adInfo, listener);
            rewardVideo.showRewardVideoAd((Activity) mContext);
            if (listener != null) {
                listener.onADLoad();
            }
        } else {
            if (listener != null) {
                listener.onError(1, "loadRewartVideo is null");
            }
        }
    }

    @Override
    public void loadNativeVideo(Context mContext, List<AdInfoBean> adList, BBAdSLot bbAdSLot, BBAdNative.NativeVideoAdListner listner) {
        this.mContext = mContext;
        this.nativeVideoAdListner = listner;
        // Unlike the banner and splash paths, the raw AdInfoBean list travels in obj rather than
        // in a Bundle.
        Message message = new Message();
        message.what = MSG_LODD_NATIVE;
        message.obj = adList;
        mHandler.sendMessage(message);
    }

    @Override
    public void loadBannerAd(Context mContext, List<AdInfoBean> adList, BBAdSLot bbAdSLot, BBAdNative.NativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
        this.mContext = mContext;
        if (nativeAdListener != null) {
            // With a null listener nothing is filtered or posted. Otherwise DEFAULT_IMG items are
            // kept whatever their subType, and DJS items only when subType is img. For example,
            // [DEFAULT_IMG, DJS/video, DJS/img] yields two BBAdNativeImpl objects.
            final ArrayList nativeAdList = new ArrayList<>();
            //筛选普通广告
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i).getDataType().equals("DEFAULT_IMG")
                        || (adList.get(i).getDataType().equals("DJS") && adList.get(i).getSubType().equals("img"))) {
                    nativeAdList.add(new BBAdNativeImpl(bbAdSLot, adList.get(i), mContext));
                }
            }
            // The filtered list crosses to the main thread under the bundle key "data", where
            // handleNativeAdMessage reads it back.
            Message message = new Message();
            message.what = MSG_LODD_BANNER;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", nativeAdList);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void loadNativeAd(Context mContext, List<AdInfoBean> adList, BBAdSLot bbAdSLot, BBAdNative.NativeAdListener nativeAdListener) {

    }

    @Override
    public void loadInsertScreenAD(Context mContext, BBAdSLot bbAdSLot, AdInfoBean adInfo, BBAdNative.InsertScreenADListener insertScreenListener) {
        this.mContext = mContext;
        this.insertScreenListener = insertScreenListener;
        Message message = new Message();
        message.what = MSG_LOAD_INSERTSCREEN;
        // The single ad travels in obj; the dialog is built later by handleInsertScreenMessage on
        // the main thread.
        message.obj = adInfo;
        mHandler.sendMessage(message);
    }

    /**
     * 开屏类
     */
    @Override
    public void loadSplashAd(Context context, ViewGroup splashContainer, List<AdInfoBean> adList, BBAdSLot adSlot, BBAdNative.SplashAdListener splashAdListener) {
        this.mContext = context;
        this.splashAdListener = splashAdListener;
        this.splashContainer = splashContainer;
        // The BBSplashAdImpl is constructed on the calling thread and handed to the main thread as
        // a Serializable inside the bundle.
        if (adList != null && adList.size() > 0) {
            BBSplashAdImpl splashAd = new BBSplashAdImpl(mContext, adSlot, adList, splashAdListener);
            Message message = new Message();
            message.what = MSG_LODD_SPLASH;
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", splashAd);
            message.setData(bundle);
            mHandler.sendMessage(message);
        } else {
            // This error message carries no payload; handleADMessage needs only its what code.
            Message message = Message.obtain();
            message.what = MSG_LOAD_ERROR;
            mHandler.sendMessage(message);
        }
    }


}
