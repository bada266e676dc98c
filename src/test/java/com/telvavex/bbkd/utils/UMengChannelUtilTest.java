/*
 * Checks UMengChannelUtil's cached channel. cache writes a channel, version code and fetch time
 * into the default preferences, and getChannel is expected to return the cached value only while
 * the time is within 24 hours and the version code matches. Otherwise it looks the channel up
 * again, finds the default "waimai" and caches that with a fresh time. isChannelExpired is also
 * checked at the 24 hour edge and for a time in the future.
 */
package com.telvavex.bbkd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class UMengChannelUtilTest {
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 3600_000L;

    @BeforeClass
    public static void startServers() throws Exception {
        Screen.servers();
    }

    @Test
    public void cachedChannelHoldsForOneDayAndOneVersion() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = UMengChannelUtil.getAppVersionCode(context);
        long now = System.currentTimeMillis();

        // 23 hours old with the current version code: still valid.
        cache(prefs, "huawei", versionCode, now - 23 * HOUR);
        assertEquals("huawei", UMengChannelUtil.getChannel(context));

        // expired: looked up again (no channel entry in this apk), and the default is cached anew
        cache(prefs, "huawei", versionCode, now - 25 * HOUR);
        assertEquals("waimai", UMengChannelUtil.getChannel(context));
        assertEquals("waimai", prefs.getString(UMengChannelUtil.CHANNEL_KEY, ""));
        // The fresh fetch time is at least the now read before the call.
        assertTrue(prefs.getLong(UMengChannelUtil.CHANNEL_GET_TIME_KEY, 0) >= now);

        // cached by another version of the app
        cache(prefs, "huawei", versionCode + 1, now);
        assertEquals("waimai", UMengChannelUtil.getChannel(context));

        // Exactly 24 hours is not expired, 24 hours plus a second is, and a time 25 hours in the
        // future counts as expired too.
        assertFalse(UMengChannelUtil.isChannelExpired(now - 24 * HOUR, 24));
        assertTrue(UMengChannelUtil.isChannelExpired(now - 24 * HOUR - 1000, 24));
        assertTrue(UMengChannelUtil.isChannelExpired(now + 25 * HOUR, 24));
    }

    static void cache(SharedPreferences prefs, String channel, int versionCode, long time) {
        // commit writes synchronously, so the getChannel call that follows sees these values.
        prefs.edit().putString(UMengChannelUtil.CHANNEL_KEY, channel).putInt(UMengChannelUtil.CHANNEL_VERSION_CODE_KEY, versionCode)
                .putLong(UMengChannelUtil.CHANNEL_GET_TIME_KEY, time).commit();
    }
}
