/*
 * Checks UserInfoUtil's stored login data. setUserInfo merges each login answer into the user info
 * preferences and also writes the user id to PreferencesUtil and the analytics profile.
 * clearUserInfo empties the user data but keeps the download flag. getNewUser compares the
 * device's first-seen time in CommonConfig with today.
 */
package com.telvavex.bbkd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.telvavex.bbkd.entity.UserInfoResponse;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class UserInfoUtilTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Screen.servers();
    }

    @Test
    public void loginAnswersKeepEarlierValuesForBlanksAndClearingKeepsTheDownloadFlag() {
        // Starts from empty user info, since other tests may have stored a user.
        UserInfoUtil.clearUserInfo();
        UserInfoResponse first = new UserInfoResponse();
        first.userId = "u7";
        first.sessionId = "s7";
        first.nickName = "n7";
        first.userPlan = "B";
        first.photos = "p7";
        first.sex = 2;
        first.newFlag = true;
        first.pandaAppScheme = "{\"url\":\"http://h5.example/\"}";
        UserInfoUtil.setUserInfo(first);
        // The user id is also written under userid in PreferencesUtil's store and set as the
        // analytics profile id.
        assertEquals("u7", PreferencesUtil.getString("userid"));
        assertEquals("u7", MobclickAgent.profileId);

        UserInfoResponse second = new UserInfoResponse();
        second.sessionId = "s8";
        second.nickName = "";
        // Null userId, userPlan and pandaAppScheme and an empty nickName keep the earlier values.
        // Null photos and sex do not: they become "" and "0", and newFlag becomes false.
        UserInfoUtil.setUserInfo(second);
        assertEquals("u7", UserInfoUtil.getUserId());
        assertEquals("s8", UserInfoUtil.getSessionId());
        assertEquals("n7", UserInfoUtil.getUserInfo(UserInfoUtil.NICK_NAME));
        assertEquals("B", UserInfoUtil.getUserplan());
        assertEquals("{\"url\":\"http://h5.example/\"}", UserInfoUtil.getPandaSchene());
        assertEquals("", UserInfoUtil.getUserInfo(UserInfoUtil.PHOTOS));
        assertEquals("0", UserInfoUtil.getUserInfo(UserInfoUtil.SEX));
        assertEquals(false, SPUtils.getInstance(UserInfoUtil.USER_INFO_SP_NAME).getBoolean(UserInfoUtil.NEW_FLAG, true));

        UserInfoUtil.setDownLoadApkByVersionCode(true);
        // Clearing empties the user id but keeps the download flag; the flag is reset afterwards
        // so later tests start with it false.
        UserInfoUtil.clearUserInfo();
        assertEquals("", UserInfoUtil.getUserId());
        assertTrue(UserInfoUtil.getDownLoadApkByVersionCode());
        UserInfoUtil.setDownLoadApkByVersionCode(false);
    }

    @Test
    public void newUserOnlyOnTheDayTheDeviceWasFirstSeen() {
        SPUtils config = SPUtils.getInstance("CommonConfig");
        long recorded = config.getLong("recordDeviceTime");
        // recordDeviceTime is written when the app starts and read by other tests, so the finally
        // block puts the old value back.
        try {
            config.put("recordDeviceTime", System.currentTimeMillis());
            assertEquals("1", UserInfoUtil.getNewUser());
            // A time exactly one day earlier already falls on another day and counts as not new.
            config.put("recordDeviceTime", System.currentTimeMillis() - 24 * 3600_000L);
            assertEquals("0", UserInfoUtil.getNewUser());
        } finally {
            config.put("recordDeviceTime", recorded);
        }
    }
}
