/*
 * Loader contract for plugin-style ads: each call takes a context and an ad slot, banner and
 * splash also take a container to draw into, and each returns the manager so calls can be chained.
 */
package com.dravitro.adlibrary.listener;

import android.content.Context;
import android.view.ViewGroup;

import com.dravitro.adlibrary.sdk.BBAdSLot;

public interface IPlugADManager {
    IPlugADManager loadBannerAD(Context context, BBAdSLot adSlot, ViewGroup container, IPlugADCallBack callBack);

    IPlugADManager loadSplashAD(Context context, BBAdSLot adSlot, ViewGroup container, ISplashADCallBack callBack);

    IPlugADManager loadVideoAD(Context context, BBAdSLot adSlot, IPlugVideoADCallBack callBack);
}
