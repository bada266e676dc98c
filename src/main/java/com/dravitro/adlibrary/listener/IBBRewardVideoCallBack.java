/*
 * Holds a single callback with no arguments, so the implementer is not told which outcome
 * happened.
 */
package com.dravitro.adlibrary.listener;

/**
 * 激励视频加载成功、失败或已展示，用于关闭加载框
 */
public interface IBBRewardVideoCallBack {
    void onVideoSuccessOrFail();
}
