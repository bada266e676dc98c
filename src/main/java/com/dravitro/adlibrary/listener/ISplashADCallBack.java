/*
 * Splash notices on top of IPlugADCallBack: presented, a countdown tick in milliseconds left, and
 * next.
 */
package com.dravitro.adlibrary.listener;

public interface ISplashADCallBack extends IPlugADCallBack {
    void onSplashADNext();

    void onSplashADPresent();

    void onSplashADTick(long millisUntilFinished);
}
