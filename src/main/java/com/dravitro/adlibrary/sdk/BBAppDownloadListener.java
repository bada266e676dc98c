/*
 * Four states reported for an ad apk: idle, downloading with a percent, download finished, and
 * installed with the apk's absolute file path.
 */
package com.dravitro.adlibrary.sdk;

/**
 * 自有广告 apk 下载、安装的回调
 */
public interface BBAppDownloadListener {
    void onIdle();

    void onDownloadActive(int percent);

    void onDownloadFinished();

    void onInstalled(String apkAbsolutePath);
}
