/*
 * Holds the ad info and context for one native ad and attaches click handling to the host's
 * container. BBAdNativeImpl creates one per ad and calls bindInteractionListener from
 * registerViewForInteraction. A click on the container is logged and then reported to the listener
 * together with this manager's adInfo.
 */
package com.dravitro.adlibrary.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.utils.LogUtils;

public class BBNativeAdManager {
    public BBNativeAd nativeAd;
    public AdInfoBean adInfo;
    public Context mContext;
    public DownLoadListenerImpl downloadListener;

    public BBNativeAdManager(AdInfoBean adInfo, Context mContext, BBNativeAd nativeAd) {
        this.adInfo = adInfo;
        this.mContext = mContext;
        this.nativeAd = nativeAd;

    }

    public BBNativeAdManager(AdInfoBean adInfo, Context mContext) {
        this.adInfo = adInfo;
        this.mContext = mContext;
    }

    public void bindInteractionListener(@NonNull ViewGroup container, BBNativeAd.AdInteractionListener listener) {

        // setOnClickListener replaces any click listener already on the container, so binding
        // twice keeps only the latest one, and a click handler the host set earlier is dropped.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                LogUtils.i("onClick 事件监听");

                // A null listener is allowed; in that case clicks are only logged.
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }

            }
        });

        // System UI visibility changes on the container are only logged and reach no listener.
        container.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtils.i("onClick onSystemUiVisibilityChange事件监听：" + visibility);
            }
        });

    }




}
