package com.telvavex.bbkd.web;

import static com.telvavex.bbkd.web.H5BridgeTest.download;
import static com.telvavex.bbkd.web.H5BridgeTest.installs;
import static com.telvavex.bbkd.web.H5BridgeTest.jump;
import static com.telvavex.bbkd.web.H5BridgeTest.js;
import static com.telvavex.bbkd.web.H5BridgeTest.popup;
import static com.telvavex.bbkd.web.H5BridgeTest.scheme;
import static com.telvavex.bbkd.web.H5BridgeTest.web;
import static com.telvavex.bbkd.web.H5BridgeTest.x5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.telvavex.bbkd.utils.DownloadUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

import start.Screen;

/** The rules the bridge's popup, callbacks and downloads rest on. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {

    /**
     * Reuses H5BridgeTest's server setup, so host() and its static server field point at running
     * servers in this class too.
     */
    @BeforeClass
    public static void servers() throws Exception {
        H5BridgeTest.servers();
    }

    /**
     * Returns the width and height set in the view's layout params, not its measured size, so a
     * MATCH_PARENT or WRAP_CONTENT value comes back as its negative constant.
     */
    static int[] size(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return new int[]{lp.width, lp.height};
    }

    @Test
    public void popupSizesEveryPartFromTheBackgroundRatiosAndTheBodyWidth() throws Exception {
        Screen s = web();
        CommWebDialogHolder p = x5(s).popupHolder;
        // 320 px screen at density 1: the body is the screen less 32 dp each side, 256 px
        s.open(jump(scheme("showAppPopup", "pid", "7003", "contentJson", popup())));
        assertEquals(256, size(p.contentContainer)[0]);
        // Heights follow the 750-wide ratios over the 256 px body with integer division:
        // 1000*256/750 is 341, top 200 gives 68, button box 150 gives 51 and bottom 100 gives 34.
        assertEquals(1000 * 256 / 750, size(p.contentContainer)[1]);
        assertEquals(200 * 256 / 750, size(p.topContainer)[1]);
        assertEquals(150 * 256 / 750, size(p.bottomBtnBox)[1]);
        assertEquals(100 * 256 / 750, size(p.bottomContainer)[1]);
        // the centre takes what is left, so the four bands fill the background exactly
        assertEquals(341 - 68 - 51 - 34, size(p.centerLayout)[1]);
        // The close icon and first button scale from the 750 base: 256*60/750 is 20 and
        // 256*500/750 is 170, and the button height applies its own 500×120 ratio to that
        // truncated 170, giving 40; the centre here is 341-68-51-34 = 188.
        assertEquals(256 * 60 / 750, size(p.closeIcon)[0]);
        assertEquals(256 * 500 / 750, size(p.btnContainer)[0]);
        assertEquals(170 * 120 / 500, size(p.btnContainer)[1]);
        assertEquals(256, size(p.adCardView)[0]);
        // In the base popup btn2 carries an iconUrl, so its icon row is visible.
        assertEquals(View.VISIBLE, p.btnTwoIcon.getVisibility());

        // spWidthRatio "10×9" takes 9/10 of the screen; a btn2 without icon hides it, the next popup's icon shows again
        String narrow = popup().replace("\"popBg\":{", "\"popBg\":{\"spWidthRatio\":\"10×9\",").replace(",\"iconUrl\":\"", ",\"x\":\"");
        // The first replace adds the width ratio inside popBg; the second renames btn2's iconUrl
        // key to x, leaving that button without an icon. 9/10 of 320 px is 288, which replaces the
        // margin-based 256 for both the body and the ad card.
        s.open(jump(scheme("showAppPopup", "pid", "7003", "contentJson", narrow)));
        assertEquals(288, size(p.contentContainer)[0]);
        assertEquals(288, size(p.adCardView)[0]);
        assertEquals(View.GONE, p.btnTwoIcon.getVisibility());
        // Reopening the base popup on the same holder checks that the icon hidden by the previous
        // show is made visible again.
        s.open(jump(scheme("showAppPopup", "pid", "7003", "contentJson", popup())));
        assertEquals(View.VISIBLE, p.btnTwoIcon.getVisibility());

        // a ratio written with the letter x stops the layout where it is, yet the popup shows
        s.open(jump(scheme("showAppPopup", "pid", "7003", "contentJson", popup().replace("750×1000", "750x1000").replace("翻倍", "x"))));
        // btn2's text is swapped for x as a marker: x not appearing among the screen texts shows
        // the layout stopped before the button texts were set, while the popup itself is still
        // shown.
        assertTrue(p.isShown());
        assertFalse(s.texts().contains("x"));
    }

    @Test
    public void callbacksNeedANameAndFailuresAppendErrorJsonToTheFailQuery() throws Exception {
        Screen s = web();
        BannerAdHolder banner = x5(s).bannerHolder;
        // pid 7001 loads a banner; with a queryString but no callbackName, closing it must
        // evaluate no JavaScript at all, so js stays null.
        s.open(jump(scheme("bottomBannerAdPopup", "pid", "7001", "queryString", "q=1"))).waitSeconds(1);
        banner.closeView.performClick();
        assertNull(js(s));
        // pid 7999 is the placement that fails to load; a success callback name alone gets no
        // failure answer.
        s.open(jump(scheme("bottomBannerAdPopup", "pid", "7999", "callbackName", "ok"))).waitSeconds(1);
        assertNull(js(s));
        // With only a failCallbackName and no failQueryString, the argument is just errorJson and
        // its URL-encoded JSON, with no leading ampersand.
        s.open(jump(scheme("bottomBannerAdPopup", "pid", "7999", "failCallbackName", "bad"))).waitSeconds(1);
        assertEquals("javascript:bad('errorJson=%7B%22code%22%3A%224%22%2C%22msg%22%3A%22%E5%8A%A0%E8%BD%BD%E5%BA%95%E9%83%A8banner%E5%A4%B1%E8%B4%A5%22%7D')", js(s));
    }

    /**
     * Makes the shadow ConnectivityManager report a connected active network of Wi-Fi type when on
     * is true and mobile type otherwise, so the download requests that follow see the chosen
     * network.
     */
    static void wifi(Screen s, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) s.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void downloadsFollowTheSilentWifiAndAlreadyDownloadedRules() throws Exception {
        Screen s = web();
        // Storage access is granted first; without it the download action sends the user to the
        // app's settings instead and writes nothing.
        shadowOf(s.app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        File dir = new File(DownloadUtils.FILE_DOWNLOAD_DIR);
        // download() sets isSilenceDownload false, so this put overrides it; isInstall and isWifi
        // are both true.
        JSONObject silent = download(true, true, "b1.apk").put("isSilenceDownload", true);

        wifi(s, false);
        // Silent plus Wi-Fi-only on a mobile network shows no dialog and writes no file: the
        // download is skipped.
        s.open(jump(silent)).waitSeconds(2);
        assertNull("a silent download never asks", s.dialog());
        assertFalse(new File(dir, "b1.apk").exists());
        wifi(s, true);
        // The same request on Wi-Fi fetches the full 64 KiB file the test server serves.
        s.open(jump(silent)).waitSeconds(2);
        assertEquals(64 * 1024, new File(dir, "b1.apk").length());
        s.open(jump(download(true, true, "b2.apk"))).waitSeconds(2);
        assertNull("on Wi-Fi nothing is asked", s.dialog());
        assertEquals(1, installs(s, "b2.apk"));

        // Back on mobile, a non-silent Wi-Fi-only download asks first, and tapping 取消 (cancel)
        // must leave no file behind.
        wifi(s, false);
        s.open(jump(download(true, true, "b3.apk"))).waitSeconds(1);
        s.tap("取消").waitSeconds(1);
        assertFalse(new File(dir, "b3.apk").exists());

        // a file already fetched for this app version installs as it is, without fetching again
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b2.apk"))) {
            out.write(new byte[10]);
        }
        // With isWifi false and the file already present, the 10-byte file is kept and installed;
        // the count is 2 because s.external still holds the earlier b2 install intent.
        s.open(jump(download(true, false, "b2.apk"))).waitSeconds(2);
        assertEquals(10, new File(dir, "b2.apk").length());
        assertEquals(2, installs(s, "b2.apk"));
    }
}
