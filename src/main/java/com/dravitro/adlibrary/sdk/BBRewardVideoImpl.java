/*
 * Carries a loaded self-served reward video until it is shown. showRewardVideoAd puts the listener
 * into the InteractionListenerManger singleton and starts BBRewardVideoActivity with the ad info
 * and countdown text as extras. The activity reads the listener from that singleton, which holds
 * one listener at a time, so showing a second video replaces the first one's listener.
 */
package com.dravitro.adlibrary.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.core.activity.BBRewardVideoActivity;

/**
 * 自有激励视频：在 BBRewardVideoActivity 中播放
 */
public class BBRewardVideoImpl {
    public final Context context;
    public final BBAdSLot adSlot;
    public final AdInfoBean adInfo;
    public final BBAdNative.RewardVideoAdListener listener;

    public BBRewardVideoImpl(Context context, BBAdSLot adSlot, AdInfoBean adInfo, BBAdNative.RewardVideoAdListener listener) {
        this.context = context;
        this.adSlot = adSlot;
        this.adInfo = adInfo;
        this.listener = listener;
    }

    /**
     * 倒计时文案"Ns 后领取"之后接上广告位的奖励名称
     */
    public void showRewardVideoAd(Activity activity) {
        InteractionListenerManger.getInstance().setListener(listener);
        Intent intent = new Intent(activity, BBRewardVideoActivity.class);
        intent.putExtra("AdData", adInfo);
        // A null slot gives an empty suffix.
        intent.putExtra("CoundownDes", adSlot == null ? "" : adSlot.getRewardName());
        activity.startActivity(intent);
    }
}
