/*
 * Wraps one loaded ad, an AdInfoBean, as a BBNativeAd, either around a ready-made view or around a
 * BBBannerNativeAdLayout built from the slot. Each constructor creates its own BBNativeAdManager,
 * and registerViewForInteraction uses it to attach click handling to a container. When a banner
 * layout exists it takes precedence: getNativeView returns the layout's view, and both listener
 * setters forward to the layout instead of storing the listener in this object's fields.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.view.BBBannerNativeAdLayout;
import com.dravitro.adlibrary.utils.ObjectHelper;

public class BBAdNativeImpl implements BBNativeAd {

    public Context mContext;
    public View viewLayout;
    public final BBNativeAdManager adManager;
    public BBBannerNativeAdLayout bannerLayout;
    public AdInteractionListener interactionListener;
    public BBAppDownloadListener downloadListener;
    public final AdInfoBean adInfo;


    public void setmViewLayout(View viewLayout) {
        this.viewLayout = viewLayout;
    }

    public BBAdNativeImpl(AdInfoBean adInfo, View viewLayout, Context mContext){
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        this.viewLayout = viewLayout;
    }

    /**
     * Banner constructor: viewLayout stays null, so getNativeView depends entirely on
     * bannerLayout.
     */
    public BBAdNativeImpl(BBAdSLot adSLot,AdInfoBean adInfo, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
        bannerLayout = new BBBannerNativeAdLayout(mContext,adSLot,adInfo);
    }
    /**
     * Neither viewLayout nor bannerLayout is set here, so getNativeView returns null until
     * setmViewLayout supplies a view.
     */
    public BBAdNativeImpl(AdInfoBean adInfo, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        adManager = new BBNativeAdManager(adInfo,mContext);
    }

    @Override
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public BBNativeAd.AdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setNotAllowSdkCountdown() {

    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    public BBAppDownloadListener getBbAppDownloadListener() {
        return downloadListener;
    }

    @NonNull
    @Override
    public View getNativeView() {
        if (bannerLayout !=null){
            return bannerLayout.getNativeView();
        }
        return viewLayout;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, AdInteractionListener listener) {
        // A null container fails here, before anything is attached to it.
        ObjectHelper.checkNull(container,"container不能为null");

        // Click handling goes through the manager, using the listener passed to this call; the
        // listener stored by setInteractionListener is separate and is not used here.
        adManager.bindInteractionListener(container,listener);
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener listener) {
        // With a banner layout the listener goes only to the layout, so the downloadListener
        // field, and therefore getBbAppDownloadListener, is left unchanged.
        if (bannerLayout !=null){
            bannerLayout.setDownloadListener(listener);
        }else {
            downloadListener = listener;
        }
    }

    @Override
    public void setInteractionListener( AdInteractionListener listener) {
        if (bannerLayout !=null){
            bannerLayout.setInteractionListener(listener);
        }else {
            interactionListener = listener;
        }
    }

}
