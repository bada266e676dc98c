/*
 * Static entry points the host app calls to start the ad library and to record user settings. init
 * prepares utilities, asks BBRequstDispatcher to load the ad configuration, starts each ad network
 * SDK in turn and stores the cids. The setter methods write values into PreferencesUtil under
 * fixed keys for other code to read later; getAdManager hands back the manager from
 * BBAdManagerFactory.
 */
package com.dravitro.adlibrary.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.MobadsPermissionSettings;
import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.manager.TTAdManagerHolder;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.lechuan.midunovel.view.FoxSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.xunmeng.xmads.XmAdsManager;
import com.xunmeng.xmads.adbean.XMAvailableMode;
import com.xunmeng.xmads.inter.XMGetInfoCallback;

public class BBAdSdk {

    public static void init(Application application, String cids){
        ADUtils.init(application);
        // loadAdConfig is called with an empty string, before any ad SDK below is initialised.
        BBRequstDispatcher.getInstance(application).loadAdConfig("");
        TTAdManagerHolder.init(application);
        // The stored KEY_GDT_APP_ID preference is used first, with AdConstants.GDT_APP_ID as the
        // fallback when nothing has been saved, so a saved id takes effect the next time init
        // runs.
        String gdtAppId = PreferencesUtil.getString("KEY_GDT_APP_ID",AdConstants.GDT_APP_ID);
        GDTADManager.getInstance().initWith(application, gdtAppId);
        
        //字段存储
        PreferencesUtil.putString("cids",cids);
        
        initKSSDK(application);
        initKsAd(application);
    }
    
    //快手sdk初始化
    public static void initKSSDK(Application application) {
        KsAdSDK.init(application ,new SdkConfig.Builder()
                 .appId("YOUR_KS_APP_ID")
                 .appName("com.example.app")
                 .showNotification(true)
                 .debug(true)
                 .build());
        FoxSDK.init(application);
    }
    
    //快手看点联盟广告初始化
    public static void initKsAd(Application application) {
        // Same pattern as the GDT id: the stored KEY_KSLM_XMID_ID value is used first, with the
        // literal as the fallback.
        String xmId = PreferencesUtil.getString("KEY_KSLM_XMID_ID", "YOUR_XM_ID");
        XmAdsManager.getInstance().setDebug(true);
        XMAvailableMode xmAvailableMode = new XMAvailableMode(true, false, false);
        XmAdsManager.getInstance().initApplication(application, xmId, "示例阅读", xmAvailableMode, new XMGetInfoCallback() {
            @Override
            public void callResult(int code, String msg) {
                // The init result is only logged as code and message; a failure is not retried or
                // reported to the caller.
                LogUtils.i("kssdk i:" + code + "_String:" + msg);
            }
        });
    }

    //用户参数设置
    public static void setUserInfo(String userid, String version){
        PreferencesUtil.putString("appVersion", version);
        PreferencesUtil.putString("userid", userid);
    }
    
    //设置 返现比
    public static void setUserPlan(String plan){
        // A null or empty plan is ignored, so any plan stored earlier is kept.
        if (!TextUtils.isEmpty(plan)) {
            PreferencesUtil.putString("userPlan", plan);
        }
    }

    //设置用户的注册天数
    public static void setUserRegisterDay(int day){
        // Stores a tag string rather than the number: day 7 is saved as "TAG_USER_DAY_7" under key
        // "tag_user".
        PreferencesUtil.putString("tag_user",  "TAG_USER_DAY_" + day);
    }

    //保存 spid 参数
    public static void setSpid(String cids){
        // Although the parameter is named cids, the value is saved under "spids", separate from
        // the "cids" key that init writes.
        PreferencesUtil.putString("spids",cids);
    }

    public static BBAdManager getAdManager() {
        return BBAdManagerFactory.getManager();
    }

    public static void setPermissionReadDeviceID(boolean isCanUseDeviceID) {
        MobadsPermissionSettings.setPermissionReadDeviceID(isCanUseDeviceID);
    }

    public static void setADClose(boolean setADClose) {
        // The flag is stored under key "iscLoseAd" and persists until the next call overwrites it.
        PreferencesUtil.putBoolean("iscLoseAd", setADClose);
    }
}
