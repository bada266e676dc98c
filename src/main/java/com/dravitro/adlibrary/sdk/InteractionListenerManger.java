/*
 * Process-wide holder for one reward-video listener. Each setListener replaces the previous one,
 * and the class never clears it by itself, so the last listener stays referenced until it is
 * replaced.
 */
package com.dravitro.adlibrary.sdk;

/**
 * 保存正在展示的激励视频的监听，BBRewardVideoImpl 存入，BBRewardVideoActivity 取出
 */
public class InteractionListenerManger {
    public static final InteractionListenerManger instance = new InteractionListenerManger();
    public BBAdNative.RewardVideoAdListener listener;

    public static InteractionListenerManger getInstance() {
        return instance;
    }

    public BBAdNative.RewardVideoAdListener getListener() {
        return listener;
    }

    public void setListener(BBAdNative.RewardVideoAdListener listener) {
        this.listener = listener;
    }
}
