/*
 * Checks BBAdSdk's setup and how it shapes requests, observing them from outside. A default
 * ResponseCache records each ad list request, so the query built from the setters can be read back
 * and compared. The first test waits for the config fetched at init, then reads the request made
 * after the setters. It then turns the ad switch on and checks that neither getSSPList nor a
 * native load sends anything. The cache and the switch are process-wide, so they are reset after
 * the class and after each test respectively.
 */
package com.dravitro.adlibrary.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.utils.PreferencesUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import start.Screen;

/** BBAdSdk.init fetches the PID_SDK config, the setters shape the next ad request, the ad switch empties every load. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkConfigTest {
    /** The ad list requests the JVM's HttpURLConnection sends (it asks the default ResponseCache first). */
    static final List<URI> sent = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
        // get is asked before each request. Returning null means nothing is cached, so the request
        // still goes out; only URIs ending in /list2 are recorded.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                if (uri.getPath().endsWith("/list2")) {
                    sent.add(uri);
                }
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                // Returning null stores nothing, so no later list request is answered from the
                // cache.
                return null;
            }
        });
    }

    @AfterClass
    public static void noCache() {
        // Removes the process-wide cache so later test classes are not recorded.
        ResponseCache.setDefault(null);
    }

    @After
    public void open() {
        // The ad switch outlives the test, so it is turned off after each one; otherwise every
        // later load would come back empty.
        BBAdSdk.setADClose(false);
    }

    static Map<String, String> query(URI uri) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Splits the raw query on & and each pair at its first =, then decodes the value. For
        // example, a raw value 14E%2C15A becomes 14E,15A, and a key without = maps to an empty
        // string.
        for (String pair : uri.getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass runs what is posted to the main looper, up to 200 × 25 ms. The idle after the
        // loop runs anything posted after the condition turned true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initKeepsPlatformIdsSettersShapeTheRequestAndTheSwitchEmptiesLoads() throws Exception {
        // BaseApplication.onCreate ran BBAdSdk.init with its channel: the PID_SDK config arrives in the background
        waitFor(() -> !PreferencesUtil.getString("KEY_KSLM_XMID_ID").isEmpty());
        assertEquals("5000001", PreferencesUtil.getString("KEY_JRTT_APP_ID"));
        assertEquals("1100000001", PreferencesUtil.getString("KEY_GDT_APP_ID"));
        assertEquals("600001", PreferencesUtil.getString("KEY_KSLM_XMID_ID"));
        String channel = PreferencesUtil.getString("cids");
        assertFalse(channel.isEmpty());

        BBAdSdk.setUserInfo("u42", "2.0.1");
        BBAdSdk.setUserPlan("14E,15A");
        // An empty plan leaves the earlier plan in place, since the query below still carries
        // 14E,15A.
        BBAdSdk.setUserPlan("");
        // A register day of 3 is sent as the tag TAG_USER_DAY_3 in tids.
        BBAdSdk.setUserRegisterDay(3);
        BBAdSdk.setSpid("sp9");
        int before = sent.size();
        assertEquals(1, ADRequstDispatcher.getSSPList("d1", "", "7005").size());
        // sent.get(before) is the first list request after the setters, the one getSSPList just
        // made.
        Map<String, String> q = query(sent.get(before));
        assertEquals("7005", q.get("pids"));
        assertEquals("u42", q.get("userid"));
        assertEquals("2.0.1", q.get("version"));
        assertEquals("14E,15A", q.get("plan"));
        assertEquals("TAG_USER_DAY_3", q.get("tids"));
        assertEquals("sp9", q.get("spid"));
        assertEquals(channel, q.get("cids"));
        assertEquals(AdConstants.REPORT_PROJECT, q.get("project"));

        // the switch: nothing is asked for and every load ends in "暂无广告"
        BBAdSdk.setADClose(true);
        before = sent.size();
        // With the switch on, getSSPList returns an empty list without sending anything.
        // sent.size() is checked again after the native load below.
        assertTrue(ADRequstDispatcher.getSSPList("d1", "", "7005,7003").isEmpty());
        List<String> errors = new ArrayList<>();
        BBAdNative adNative = BBAdSdk.getAdManager().createAdNative(RuntimeEnvironment.getApplication());
        adNative.loadNativeAd(new BBAdSLot.Builder().setAdPid("7003").build(), new BBAdNative.NativeAdListener() {
            @Override
            public void onNativeAdLoad(List<BBNativeAd> ad) {
                errors.add("loaded " + ad.size());
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code + " " + message);
            }
        });
        waitFor(() -> !errors.isEmpty());
        // The native load fails with code 1 and this message instead of calling onNativeAdLoad.
        assertEquals("[1 暂无广告]", errors.toString());
        assertEquals(before, sent.size());
    }

    @Test
    public void slotBuilderCarriesEverySettingAndNeverGivesANullAppId() {
        AdInfoBean ad = new AdInfoBean();
        android.widget.FrameLayout frame = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        BBAdSLot slot = new BBAdSLot.Builder().setAdPid("7001").setAppId("app").setAdVidew(frame).setSkipTime(2)
                .setSelfRendering(true).setRatioWidth(16).setRatioHeight(9).setCountDown(4).setAdInfoBean(ad)
                .setClickableViews(java.util.Collections.singletonList(frame)).setRewardName("金币").setRewardAmount(10)
                .setLoadDataCount(3).setWidth(640).setHeight(100).build();
        assertEquals("7001 app 2 true 16 9 4 金币 10 3 640 100", slot.getAdPid() + " " + slot.getAppId() + " " + slot.getSkipTime()
                + " " + slot.isSelfRendering() + " " + slot.getRatioWidth() + " " + slot.getRatioHeight() + " " + slot.getCountDown()
                + " " + slot.getRewardName() + " " + slot.getRewardAmount() + " " + slot.getLoadDataCount() + " " + slot.getWidth()
                + " " + slot.getHeight());
        assertTrue(slot.getAdVidew() == frame && slot.getAdInfoBean() == ad && slot.getClickableViews().get(0) == frame);
        // An app id that was never set, or was set to empty, reads as an empty string, not null.
        assertEquals("", new BBAdSLot.Builder().build().getAppId());
        assertEquals("", new BBAdSLot.Builder().setAppId("").build().getAppId());
        // width first, as LaunchActivity passes the screen's
        BBAdSLot splash = new BBAdSLot.Builder().setImageAcceptedSise(1080, 1920).build();
        assertEquals(1080, splash.getWidth());
        assertEquals(1920, splash.getHeight());
    }
}
