/*
 * Handles a tap on a self-served ad. clickEven reports the click first, so the click is counted
 * even when there is no link, and then picks download, deep link or web by linkedType, action and
 * targetWin. start wraps startActivity and turns any failure into false, which lets the in-app
 * attempt fall back to other apps.
 */
package com.dravitro.adlibrary.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAppDownloadListener;
import com.dravitro.adlibrary.sdk.DownLoadListenerImpl;
import com.dravitro.adlibrary.utils.LogUtils;

/**
 * 自有广告点击：上报点击，再按 clickLink 跳转。
 * linkedType "DOWNLOAD" 或 action 1：下载并安装 apk；
 * linkedType "DEEPLINK" 或 action 2：打开 deep link；
 * 其他为网页：targetWin "_self" 先交给本应用打开，没有能打开的页面时和其他值一样用浏览器打开。
 */
public class AdClickJumpUtils {
    public static final String TAG = "AdClickJumpUtils";

    public static void clickEven(Context context, AdInfoBean adInfo, BBAppDownloadListener downloadListener) {
        if (adInfo == null) {
            return;
        }
        ADRequstDispatcher.reportClick(adInfo);
        String link = adInfo.getClickLink();
        LogUtils.i(TAG, "linkedType:" + adInfo.getLinkedType() + "_action:" + adInfo.getAction() + "_targetWin:" + adInfo.getTargetWin() + "_clickLink:" + link);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Download takes priority over every other setting, and action 1 triggers it whatever
        // linkedType says.
        if ("DOWNLOAD".equals(adInfo.getLinkedType()) || adInfo.getAction() == 1) {
            new DownLoadListenerImpl(downloadListener).downloadAPK(link);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean deepLink = "DEEPLINK".equals(adInfo.getLinkedType()) || adInfo.getAction() == 2;
        if (!deepLink && "_self".equals(adInfo.getTargetWin())) {
            // Limits resolution to this app first. If nothing here matches, the package is cleared
            // and the same intent goes to any app, such as a browser.
            intent.setPackage(context.getPackageName());
            if (start(context, intent)) {
                return;
            }
            intent.setPackage(null);
        }
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "无法打开:" + intent.getData() + " " + e);
            return false;
        }
    }
}
