// Stand-in for the Baidu (com.baidu.mobads) ad SDK.
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onLpClosed();

    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
