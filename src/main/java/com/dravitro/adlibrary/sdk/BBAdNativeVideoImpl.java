/*
 * Wraps one loaded video ad as a BBNativeVideoAd, pairing an AdInfoBean with the View the host
 * puts on screen. The four constructors differ only in where that view comes from: a plain view, a
 * NativeAdContainer, or the view taken from a TTNativeExpressAd or TTDrawFeedAd at construction
 * time. The listeners given to the setters are only stored, and other code reads them back through
 * the getters.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class BBAdNativeVideoImpl implements BBNativeVideoAd {

    public Context mContext;
    public View view;
    
    public final BBNativeAdManager adManager;
    public NativeVideoAdInteractionListener interactionListener;
    public BBAppDownloadListener downloadListener;
    public final AdInfoBean adInfo;



    public BBAdNativeVideoImpl(AdInfoBean adInfo, View view, Context mContext){
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        this.view = view;
    }

    /**
     * The NativeAdContainer is kept in the same View field as the plain-view overload; only the
     * parameter type differs.
     */
    public BBAdNativeVideoImpl(AdInfoBean adInfo, NativeAdContainer view, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        this.view = view;
    }

    public BBAdNativeVideoImpl(AdInfoBean adInfo, TTNativeExpressAd ad, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        // The express ad's view is fetched once here; the ad object itself is not kept, only its
        // view.
        view = ad.getExpressAdView();
    }

    public BBAdNativeVideoImpl(AdInfoBean adInfo, TTDrawFeedAd ad, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        // As with the express ad, only the view returned by getAdView is kept, not the
        // TTDrawFeedAd.
        view = ad.getAdView();
    }

    @Override
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public BBAppDownloadListener getBbAppDownloadListener() {
        return downloadListener;
    }

    public NativeVideoAdInteractionListener getNativeVideoAdInteractionListener() {
        return interactionListener;
    }

    @NonNull
    @Override
    public View getNativeViewView() {
        return view;
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener listener) {
        downloadListener = listener;
    }

    @Override
    public void setNativeVideoAdInteractionListener(NativeVideoAdInteractionListener listener) {
        interactionListener = listener;
    }
}
