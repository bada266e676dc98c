/*
 * Initialises the Pangle (TTAdSdk) SDK once per process and then exposes its ad manager. The app
 * id comes from preferences under KEY_JRTT_APP_ID, falling back to AdConstants.JRTT_APP_ID. doInit
 * must have run before get, which otherwise throws.
 */
package com.dravitro.adlibrary.manager;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;

public class TTAdManagerHolder {

    /**
     * Static and shared per process; only doInit sets it, and nothing here resets it.
     */
    public static boolean initialized = false;

    public static void init(Context context) {
        doInit(context);
    }

    //穿山甲广告sdk的初始化操作，只执行一次
    public static void doInit(Context context) {
        // The flag is set even when TTAdSdk.init throws and the exception is swallowed, so a
        // failed init is never retried and get still returns the manager.
        if (!initialized) {
            //获取TTAdSdk单例并初始化
            try {
                TTAdSdk.init(context, buildConfig(context));
            } catch (Exception e) {

            }
            initialized = true;
        }
    }

    //创建TTAdSdk配置
    public static TTAdConfig buildConfig(Context context) {
        // Only this log line uses the "default" fallback; the built config falls back to
        // AdConstants.JRTT_APP_ID.
        LogUtils.i("manager_sp__csj__appid="+ PreferencesUtil.getString("KEY_JRTT_APP_ID", "default"));
        return new TTAdConfig.Builder()
                .appId(PreferencesUtil.getString("KEY_JRTT_APP_ID", AdConstants.JRTT_APP_ID))
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(AdConstants.APP_NAME)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //可以通过日志排查问题
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }

    //未初始化时抛出异常，否则返回SDK管理类实例
    public static TTAdManager get() {
        // Guards against use before doInit by throwing a RuntimeException.
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
