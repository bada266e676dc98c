/*
 * Stores the signed-in user's profile and a few flags in named SPUtils preference stores, keyed by
 * the string constants. setUserInfo copies a server response into the bbkd_user_info store,
 * writing most text fields only when they are non-empty, so blank values keep the old ones. It
 * then reports the sign-in to analytics, and the one-argument overload also reports it to the ad
 * SDK. Readers fetch single values back by key, and clearUserInfo wipes that whole store. Download
 * flags live in a separate store keyed by version name. getNewUser compares today's date with a
 * device record time kept in CommonConfig.
 */
package com.telvavex.bbkd.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.telvavex.bbkd.entity.UserInfoResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoUtil {

    /**
     * Store that holds every profile key below and is wiped by clearUserInfo.
     */
    public static final String USER_INFO_SP_NAME = "bbkd_user_info";

    /**
     * Separate store, so clearing user info leaves the download flags in place.
     */
    public static final String DOWNLOAD_SP_NAME = "bbkd_download";

    public static final String HEAD_PIC = "headPic";
    public static final String PHOTOS = "photos";
    public static final String BIRTH = "birth";
    public static final String SIGNATURE = "signature";
    public static final String USER_TYPE = "userType";
    public static final String NICK_NAME = "nickName";
    public static final String SEX = "sex";
    public static final String LOCATION = "location";
    public static final String USER_ID = "userId";
    public static final String PHONE_NO = "phoneNo";
    public static final String WX_NAME = "wxName";
    public static final String QQ_NAME = "qqName";
    public static final String TAGS = "tags";
    public static final String REG_TIME = "regTime";
    public static final String FIRST_LOGIN_TIME = "firstLoginTime";
    public static final String WX_OPENID = "wxOpenId";
    public static final String WX_UID = "wxUnionId";
    public static final String NEW_FLAG = "newFlag";
    public static final String PANDA_APP_SCHEME = "pandaAppScheme";

    public static final String INVITE_SCHEME = "invite_scheme";
    public static final String INVITE_TEXT_PRE = "invite_text_pre";
    public static final String INVITE_TEXT_AFTER = "invite_text_after";


    public static final String SESSION_ID = "sessionId";
    public static final String QIYUUID = "qiyuId";
    public static final String USERPLAN = "userPlan";

    /**
     * Keyed by the current version name, so a flag set for one release reads false after an
     * upgrade until it is set again.
     */
    public static void setDownLoadApkByVersionCode(boolean isDownload) {
        SPUtils.getInstance(DOWNLOAD_SP_NAME).put(AppUtils.getAppVersionName(), isDownload);
    }

    public static boolean getDownLoadApkByVersionCode() {
        return SPUtils.getInstance(DOWNLOAD_SP_NAME).getBoolean(AppUtils.getAppVersionName(), false);
    }

    /**
     * 判断是否是今天新激活的用户
     *
     * @return 1 表示今天激活的新用户 0表示老用户
     */
    public static String getNewUser() {
        // Both dates use the device's default time zone and compare calendar days, not a 24-hour
        // span: a record from 23:50 yesterday gives "0" just after midnight.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = dateFormat.format(new Date());
        long recordDeviceTime = SPUtils.getInstance("CommonConfig").getLong("recordDeviceTime");
        String lastDate = dateFormat.format(new Date(recordDeviceTime));
        if (lastDate.equals(date)) {
            return "1";
        }
        return "0";
    }

    public static String getPandaSchene() {

        // Returns the value stored under PANDA_APP_SCHEME, which setUserInfo writes only when the
        // response has a non-empty one.
        return SPUtils.getInstance(USER_INFO_SP_NAME).getString(PANDA_APP_SCHEME);
    }

    public static void saveUserInfo(String key, String value) {
        SPUtils.getInstance(USER_INFO_SP_NAME).put(key, value);
    }

    /**
     * Boolean overload; read such values back with SPUtils.getBoolean, because getUserInfo reads
     * strings only.
     */
    public static void saveUserInfo(String key, Boolean value) {
        SPUtils.getInstance(USER_INFO_SP_NAME).put(key, value);
    }

    public static String getUserInfo(String key) {
        return SPUtils.getInstance(USER_INFO_SP_NAME).getString(key);
    }

    public static String getUserId() {
        return SPUtils.getInstance(USER_INFO_SP_NAME).getString(USER_ID);
    }

    public static String getSessionId() {
        return SPUtils.getInstance(USER_INFO_SP_NAME).getString(SESSION_ID);
    }


    public static String getUserplan() {
        // Unlike the other getters, this one passes an explicit empty default.
        return SPUtils.getInstance(USER_INFO_SP_NAME).getString(USERPLAN, "");
    }

    public static void setUserInfo(UserInfoResponse userInfo) {
        // Stores the fields first, then passes the user id and the current version name to the ad
        // SDK; a null response stores and reports nothing.
        setUserInfo(userInfo, true);

        if (userInfo != null) {
            BBAdSdk.setUserInfo(userInfo.userId, AppUtils.getAppVersionName());
        }
    }

    public static void setUserInfo(UserInfoResponse userInfo, boolean autoLogin) {
        if (userInfo == null) {
            return;
        }

        // Photos are written unconditionally, so an empty value does replace the previous one.
        saveUserInfo(PHOTOS, userInfo.photos);

        // Each text field from here on is saved only when non-empty, so a partial response keeps
        // the earlier values of the fields it leaves out.
        if (!TextUtils.isEmpty(userInfo.userId)) {
            saveUserInfo(USER_ID, userInfo.userId);
        }
        if (!TextUtils.isEmpty(userInfo.sessionId)) {
            saveUserInfo(SESSION_ID, userInfo.sessionId);
        }
        if (!TextUtils.isEmpty(userInfo.headPic)) {
            saveUserInfo(HEAD_PIC, userInfo.headPic);
        }
        if (!TextUtils.isEmpty(userInfo.signature)) {
            saveUserInfo(SIGNATURE, userInfo.signature);
        }
        // String.valueOf never returns an empty string, so this branch always runs.
        if (!TextUtils.isEmpty(String.valueOf(userInfo.userType))) {
            saveUserInfo(USER_TYPE, String.valueOf(userInfo.userType));
        }
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            saveUserInfo(NICK_NAME, userInfo.nickName);
        }
        if (!TextUtils.isEmpty(userInfo.phoneNo)) {
            saveUserInfo(PHONE_NO, userInfo.phoneNo);
        }
        if (!TextUtils.isEmpty(userInfo.wxName)) {
            saveUserInfo(WX_NAME, userInfo.wxName);
        }
        if (!TextUtils.isEmpty(userInfo.qqName)) {
            saveUserInfo(QQ_NAME, userInfo.qqName);
        }
        if (!TextUtils.isEmpty(userInfo.birth)) {
            saveUserInfo(BIRTH, userInfo.birth);
        }

        if (!TextUtils.isEmpty(userInfo.tagNames)) {
            saveUserInfo(TAGS, userInfo.tagNames);
        }
        if (!TextUtils.isEmpty(userInfo.regTime)) {
            saveUserInfo(REG_TIME, userInfo.regTime);
        }
        if (!TextUtils.isEmpty(userInfo.userPlan)) {
            saveUserInfo(USERPLAN, userInfo.userPlan);
        }
        if (!TextUtils.isEmpty(userInfo.firstLoginTime)) {
            saveUserInfo(FIRST_LOGIN_TIME, userInfo.firstLoginTime);
        }
        if (!TextUtils.isEmpty(userInfo.pandaAppScheme)) {
            saveUserInfo(PANDA_APP_SCHEME, userInfo.pandaAppScheme);
        }
        // Sex and newFlag are stored unconditionally; appending "" turns sex into text, e.g. 1
        // becomes "1".
        saveUserInfo(SEX, userInfo.sex + "");
        saveUserInfo(NEW_FLAG, userInfo.newFlag);


        // Reports the sign-in to UMeng analytics with the response's user id, even when that id
        // was empty and was not saved.
        MobclickAgent.onProfileSignIn(userInfo.userId);

    }

    public static void clearUserInfo() {
        // Clears only bbkd_user_info; the download flags and CommonConfig are left as they are.
        SPUtils.getInstance(USER_INFO_SP_NAME).clear();
    }
}
