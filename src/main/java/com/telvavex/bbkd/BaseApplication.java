/*
 * Sets up the whole process at startup. SDK setup and lifecycle callbacks run only when
 * isMainProcess finds this process's pid under the package name. That setup covers the utility
 * library, the X5 web core, analytics and sharing keys read from manifest meta-data, the ad SDK
 * and the web view cache. A device number is created in the "CommonConfig" preferences in any
 * process on first run. The callbacks count started activities: going from 0 to 1 reports a launch
 * with a new UUID, and going back to 0 reports the foreground time in seconds with that UUID.
 */
package com.telvavex.bbkd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.telvavex.bbkd.constants.AppConstants;
import com.telvavex.bbkd.utils.ActivityManagerUtil;
import com.telvavex.bbkd.utils.PMReportEventUtils;
import com.telvavex.bbkd.utils.TractUtil;
import com.telvavex.bbkd.utils.UMengChannelUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.List;
import java.util.UUID;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class BaseApplication extends Application {
    /**
     * Last started activity; onActivityDestroyed clears it only when it is the activity being
     * destroyed, so a newer one is kept.
     */
    private static Activity currentActivity = null;

    /**
     * Activities between onActivityStarted and onActivityStopped; 0 means none of the app's
     * activities is visible.
     */
    private int activityCount = 0;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before classes from secondary dex
        // files are loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A process of this app whose name differs from the package name skips SDK setup and
        // lifecycle tracking; only the device number below is handled there.
        if (isMainProcess()) {
            Utils.init((Application) getApplicationContext());
            initX5Sdk();
            initUmeng();
            initAdSdk();
            initWebViewCache();
            registerActivityCallbacks();
        }
        //生成设备号 并保存时间
        if (TextUtils.isEmpty(SPUtils.getInstance("CommonConfig").getString("device"))) {
            // Math.random()*9+1 lies in [1,10), so after times 100000 and the int cast it is a
            // six-digit number from 100000 to 999999; e.g. 0.5 gives 5.5*100000 = 550000.
            String deviceNO = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
            SPUtils.getInstance("CommonConfig").put("device", deviceNO);
            // Written only together with a new device number; later launches find "device"
            // non-empty and keep both values.
            SPUtils.getInstance("CommonConfig").put("recordDeviceTime", System.currentTimeMillis());
        }

    }

    /**
     * Returns the value just stored; passing null clears it.
     */
    public static Activity setCurrentActivity(Activity currentActivity) {
        BaseApplication.currentActivity = currentActivity;
        return BaseApplication.currentActivity;
    }

    /**
     * 判断是不是UI主进程，因为有些资源只能在主进程中初始化
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : processInfos) {
            // Both the pid and the process name must match, so the loop finds only this process,
            // and only when it runs under the package name.
            if (appProcessInfo.pid == myPid && mainProcessName.equals(appProcessInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initWebViewCache() {
        // Builds the cache interceptor with default builder settings and this application as
        // context.
        WebViewCacheInterceptorInst.getInstance().init(
                new WebViewCacheInterceptor
                        .Builder(this));
    }
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                trackActivity(activity);
                // Only activities whose simple class name contains "FragmentActivity" are added
                // here; BaseActivity subclasses add themselves in their own onCreate.
                if (activity.getClass().getSimpleName().contains("FragmentActivity")) {
                    ActivityManagerUtil.getAppManager().addActivity(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                setCurrentActivity(activity);
                activityCount++;
                // A start that lifts the count from 0 to 1 marks the app coming to the foreground,
                // on cold start or on return from background.
                if (activityCount == 1) {
                    // 应用进入前台
                    // 如果是冷启动或从后台恢复
                    AppConstants.REPORT_TIMES = 0;
                    AppConstants.START_LAUNCH_TIME = System.currentTimeMillis();
                    // ACTIVITY_STOP_TIME stays 0 until the first background entry, so 0 tells a
                    // cold start from a warm one. Both branches make a new UUID and report a
                    // launch with REPORT_TIMES, which was just reset to 0.
                    if (AppConstants.ACTIVITY_STOP_TIME == 0L) {
                        // 冷启动
                        AppConstants.REPORT_UUID = UUID.randomUUID().toString();
                        PMReportEventUtils.reportLaunch(getApplicationContext(),
                                String.valueOf(AppConstants.REPORT_TIMES),
                                AppConstants.REPORT_UUID);

                    } else if (AppConstants.ACTIVITY_STOP_TIME != 0L) {
                        // 热启动
                        AppConstants.REPORT_UUID = UUID.randomUUID().toString();
                        PMReportEventUtils.reportLaunch(getApplicationContext(),
                                String.valueOf(AppConstants.REPORT_TIMES),
                                AppConstants.REPORT_UUID);
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                trackActivity(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                activityCount--;
                // At 0, REPORT_TIMES becomes the time in ms since START_LAUNCH_TIME and is
                // reported in whole seconds with that session's UUID; e.g. start at 1000 ms and
                // stop at 62500 ms give 61500 ms, reported as "61".
                if (activityCount == 0) {
                    // 应用进入后台
                    AppConstants.REPORT_TIMES = (int) (System.currentTimeMillis() - AppConstants.START_LAUNCH_TIME);
                    AppConstants.ACTIVITY_STOP_TIME = System.currentTimeMillis();
                    PMReportEventUtils.reportLaunch(getApplicationContext(),
                            String.valueOf(AppConstants.REPORT_TIMES / 1000),
                            AppConstants.REPORT_UUID);
                    // The "backGround" event is tracked with the activity being stopped.
                    TractUtil.getInstance().addTrackUrl("backGround", activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    setCurrentActivity(null);
                }
                // Mirrors the name check in onActivityCreated, so the same activities are removed
                // from the manager.
                if (activity.getClass().getSimpleName().contains("FragmentActivity")) {
                    ActivityManagerUtil.getAppManager().finishActivity(activity);
                }
            }
        });
    }
    private void trackActivity(@NonNull Activity activity) {
        // MsgReply activities are tracked under two names by the "fromType" extra: "3" appends
        // "Comment", and any other value, no extra or no intent appends "Praise". E.g.
        // MsgReplyActivity with fromType "3" is tracked as "MsgReplyActivityComment".
        if (activity.getClass().getSimpleName().contains("MsgReply")) {
            Intent intent = activity.getIntent();
            if (intent != null && TextUtils.equals(intent.getStringExtra("fromType"), "3"))
                TractUtil.getInstance().addTrackUrl(activity.getClass().getSimpleName() + "Comment", activity);
            else
                TractUtil.getInstance().addTrackUrl(activity.getClass().getSimpleName() + "Praise", activity);
        } else {
            TractUtil.getInstance().addTrackUrl(activity.getClass().getSimpleName(), activity);
        }
    }

    /**
     * Reads the "um_appid" manifest meta-data; the empty initial value is returned when
     * getApplicationInfo throws NameNotFoundException.
     */
    private String getUmAppId() {
        String umAppId = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            umAppId = appInfo.metaData.getString("um_appid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return umAppId;
    }

    /**
     * Same lookup as getUmAppId, for the "wx_appid" key.
     */
    private String getWxAppId() {
        String appId = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * Same lookup as getUmAppId, for the "wx_secret" key.
     */
    private String getWxSecret() {
        String secret = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            secret = appInfo.metaData.getString("wx_secret");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return secret;
    }

    private void initUmeng() {
        // The same UMengChannelUtil channel is passed to the ad SDK in initAdSdk.
        UMConfigure.init(this, getUmAppId(), UMengChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //微信的分享的appid和密钥
        PlatformConfig.setWeixin(getWxAppId(), getWxSecret());
    }

    private void initX5Sdk() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {

            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Both callbacks above are empty, so the outcome of X5 initialization is not acted on
        // here.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initAdSdk() {
        BBAdSdk.init(this, UMengChannelUtil.getChannel(this));
    }
}
