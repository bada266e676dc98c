/*
 * Shows a banner ad inside a closable overlay frame, driven by a SchemeBean. Each constructor
 * inflates the layout and wires the close button. setData stores the scheme and requests a banner
 * from BBAdSdk using the scheme's pid. A successful load puts the first returned ad view into the
 * ad container, and a failed load reports the scheme through the pop listener. Pressing close
 * reports the scheme to the listener, then hides the frame. Set the listener before setData so
 * that load failures reach it.
 */
package com.telvavex.bbkd.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.entity.BannerAdStylyEntify;
import com.telvavex.bbkd.entity.SchemeBean;

import java.util.List;

public class BannerAdHolder extends FrameLayout implements View.OnClickListener {
    public Context mContext;
    public ImageView closeView;
    public FrameLayout adContainer;
    public WebviewAdPopListener popListener;
    public SchemeBean scheme;
    public BannerAdStylyEntify adStyle;

    public BannerAdHolder(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public BannerAdHolder(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerAdHolder(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returning true consumes every touch that reaches this frame, so taps on its empty area do
     * not pass through to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Each constructor runs this, so the close button and ad container are looked up before
     * setData can use them; the layout must contain the ids ivClose and flAd.
     */
    public void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.webview_banner_ad_dialog, this);
        this.mContext = mContext;
        closeView = this.findViewById(R.id.ivClose);
        adContainer = this.findViewById(R.id.flAd);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {//点击关闭
            if (popListener != null) {
                popListener.onBtnClickCallback(scheme);
            }
            // GONE also removes the frame from layout, so it stops taking space.
            setVisibility(View.GONE);
        } else if (id == R.id.flAd) {//点击广告
        }
    }

    /**
     * schemebean must be non-null, because loadBannerAd reads its pid.
     */
    public void setData(SchemeBean schemebean) {
        this.scheme = schemebean;
        loadBannerAd(schemebean, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32) * 2);
    }

    public void setPopListener(WebviewAdPopListener popListener) {
        this.popListener = popListener;
    }

    private void loadBannerAd(SchemeBean schemebean, int imageWidth) {
        // The height is read when this runs, so it is 0 if the container has not been laid out
        // yet. The width is the full screen, and the slot asks for a 375:61 shape.
        BBAdSLot adslot = new BBAdSLot.Builder()
                .setAdPid(schemebean.getPid())
                .setHeight(adContainer.getHeight())
                .setWidth(ScreenUtils.getScreenWidth())
                .setRatioWidth(375)
                .setRatioHeight(61)
                .build();
        BBAdSdk.getAdManager().createAdNative(mContext).loadBannerAd(adslot, new BBAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                if (popListener != null) {
                    popListener.onBannerLoadFail(schemebean);
                }
            }

            @Override
            public void onNativeAdLoad(List<BBNativeAd> ads) {
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    View nativeAdView = ads.get(0).getNativeView();
                    // A view that already has a parent cannot be added to another one, so the old
                    // parent is cleared first. The second check adds the ad view only once it is
                    // detached.
                    if (nativeAdView.getParent() != null) {
                        ((ViewGroup) nativeAdView.getParent()).removeAllViews();
                    }
                    if (nativeAdView.getParent() == null && adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(nativeAdView);
                    }
                }
            }
        });
    }

}
