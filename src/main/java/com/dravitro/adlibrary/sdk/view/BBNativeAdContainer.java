/*
 * Exposes only the (Context, AttributeSet) constructor, the one that layout inflation uses.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 原生广告容器，可直接交给广点通自渲染广告绑定
 */
public class BBNativeAdContainer extends NativeAdContainer {

    public BBNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
