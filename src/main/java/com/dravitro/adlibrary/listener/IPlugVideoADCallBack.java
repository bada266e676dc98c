/*
 * Adds video lifecycle notices to IPlugADCallBack: load, close, and the reward result with its
 * amount and name.
 */
package com.dravitro.adlibrary.listener;

public interface IPlugVideoADCallBack extends IPlugADCallBack {
    void onVideoClose();

    void onVideoLoad();

    void onVideoReward(boolean isValid, int rewardAmount, String rewardName);
}
