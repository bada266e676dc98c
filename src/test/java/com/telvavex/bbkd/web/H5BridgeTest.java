package com.telvavex.bbkd.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.View;

import com.dravitro.adlibrary.sdk.core.activity.BBRewardVideoActivity;
import com.dravitro.adlibrary.utils.DESUtil;
import com.telvavex.bbkd.LoginActivity;
import com.google.gson.Gson;
import com.telvavex.bbkd.WebviewActivity;
import com.telvavex.bbkd.dialog.WebViewAdDialog;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.net.SignUtil;
import com.telvavex.bbkd.utils.UserInfoUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Collections;

import start.InjectToWindow;
import start.Screen;
import standin.StandInServers;

/** Each bridge action the page calls through mkyd://jump, in WebviewActivity as the launch flow opens it. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    /**
     * Set once per class by servers(); host() reads its port, so it must be set before any helper
     * builds a URL.
     */
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Screen.servers();
    }

    /**
     * Base URL of the local servers, ending in a slash so paths such as h5/index.html and
     * files/... append directly.
     */
    static String host() {
        return "http://127.0.0.1:" + servers.port() + "/";
    }

    /**
     * kv alternates keys and values; each key must be a String, and an odd count throws
     * ArrayIndexOutOfBoundsException when reading the missing value. For example scheme("goPage",
     * "pageName", "loginPage") gives {"schemeName":"goPage","pageName":"loginPage"}.
     */
    static JSONObject scheme(String name, Object... kv) throws Exception {
        JSONObject o = new JSONObject().put("schemeName", name);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * Uri.encode escapes the whole JSON, including quotes, braces and non-ASCII text, so it
     * arrives as one query value.
     */
    static String jump(JSONObject scheme) {
        return "mkyd://jump?appScheme=" + Uri.encode(scheme.toString());
    }

    /** The H5 page in WebviewActivity, started as WebviewActivity.startActivity does (from outside an activity). */
    static Screen web() {
        Screen s = new Screen();
        // The application context is not an activity, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK; settle lets the page come up before the test acts.
        s.app.startActivity(new Intent(s.app, WebviewActivity.class).putExtra("url", host() + "h5/index.html")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return s.settle();
    }

    /**
     * Null until the web view has evaluated some JavaScript; each later evaluation replaces it, so
     * tests read it right after the action they check.
     */
    static String js(Screen s) {
        return shadowOf(s.webView()).getLastEvaluatedJavascript();
    }

    /**
     * Valid only while the current activity is WebviewActivity; otherwise the cast throws
     * ClassCastException.
     */
    static X5WebView x5(Screen s) {
        return ((WebviewActivity) s.activity()).webView;
    }

    /**
     * Form encoding as URLEncoder does it, where a space becomes +, used to build the expected
     * encoded values in the callback answers.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void appSignH5SignsAndDesEncodesAnEncodedRouteAndDesDecodeAnswersThePlainText() throws Exception {
        // Registers core/h5/enc as a route whose parameters are also DES-encoded; core/app/plain,
        // used below, is not registered and gets an empty second argument.
        SignUtil.addEncodeInterface(Collections.singletonList("core/h5/enc"));
        Screen s = web();
        s.open(jump(scheme("appSignH5", "paramsJson", "{\"version\":\"android\",\"page\":1,\"name\":\"a b\"}",
                "reqUrl", "core/h5/enc", "callbackName", "signed")));
        String answer = js(s);
        assertTrue(answer, answer.startsWith("javascript:signed('"));
        // Strips javascript:signed(' and the closing ') and splits on ',' to get the two quoted
        // arguments: the signature and the encoded query.
        String[] parts = answer.substring("javascript:signed('".length(), answer.length() - 2).split("','");
        // the page's own values, in key order, then the key and the route's last part
        String expected = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("a%20b" + "1" + "android" + SignUtil.getKey() + "enc").getBytes("UTF-8"))));
        // For name "a b", page 1 and version android, the signed string is a%20b1android, then the
        // key, then enc; the name is percent-encoded in the signature yet appears raw in the
        // DES-decoded query.
        assertEquals(expected, parts[0]);
        assertEquals("name=a b&page=1&version=android&sign=" + expected, DESUtil.getInstance().desDecode(parts[1]));

        s.open(jump(scheme("appSignH5", "paramsJson", "{\"version\":\"android\"}", "reqUrl", "core/app/plain", "callbackName", "signed")));
        // A route not registered for encoding still gets a signature, with an empty string as the
        // second argument.
        assertTrue(js(s), js(s).endsWith("','')"));

        // DESdecode reverses desEncode and hands the plain text back unescaped inside the quotes.
        s.open(jump(scheme("DESdecode", "responseData", DESUtil.getInstance().desEncode("{\"ok\":1}"), "callbackName", "plain")));
        assertEquals("javascript:plain('{\"ok\":1}')", js(s));
    }

    @Test
    @Config(shadows = InjectToWindow.class)
    public void returnBackActsAsBack() throws Exception {
        Screen s = web();
        s.open(jump(scheme("returnBack"))).waitSeconds(1);
        assertEquals("javascript:H5onClosedCallback()", js(s));
        // Robolectric runs no script, so the test delivers the page's answer "null" to the
        // evaluation callback itself; only then does the page close.
        shadowOf(s.webView()).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        s.settle();
        assertFalse(s.activity() instanceof WebviewActivity);
    }

    @Test
    public void bottomBannerShowsTheAdAndAnswersCloseAndLoadFailure() throws Exception {
        Screen s = web();
        BannerAdHolder banner = x5(s).bannerHolder;
        s.open(jump(scheme("bottomBannerAdPopup", "pid", "7001", "callbackName", "adDone", "queryString", "banner=closed",
                "failCallbackName", "adFail", "failQueryString", "banner=failed"))).waitSeconds(1);
        // pid 7001 fills the banner's container with exactly one ad view.
        assertTrue(banner.isShown());
        assertEquals(1, banner.adContainer.getChildCount());
        // Closing hides the banner and answers callbackName with queryString as its argument.
        banner.closeView.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("javascript:adDone('banner=closed')", js(s));

        s.open(jump(scheme("bottomBannerAdPopup", "pid", "7999", "callbackName", "adDone",
                "failCallbackName", "adFail", "failQueryString", "banner=failed"))).waitSeconds(1);
        // On failure errorJson is appended to failQueryString with &, its JSON encoded by the same
        // rules as enc, so the expected text can be built here.
        assertEquals("javascript:adFail('banner=failed&errorJson=" + enc("{\"code\":\"4\",\"msg\":\"加载底部banner失败\"}") + "')", js(s));
    }

    /**
     * Popup content template whose {host} is filled in by popup(); ratios use the × sign. p2 has
     * empty text, btn1 has a 500×120 background ratio, btn2 has an icon, and closeBtn names its
     * own callback.
     */
    static final String POPUP = "{\"popBg\":{\"url\":\"{host}files/bg.png\",\"ratio\":\"750×1000\",\"topBoxRatio\":\"750×200\","
            + "\"btnBoxRatio\":\"750×150\",\"bottomBoxRatio\":\"750×100\"},"
            + "\"closeBtn\":{\"url\":\"{host}files/close.png\",\"ratio\":\"60×60\",\"callbackName\":\"popClosed\",\"delayTime\":1},"
            + "\"textList\":[{\"id\":\"p1\",\"text\":\"恭喜获得\",\"textColor\":\"#333333\"},{\"id\":\"p2\",\"text\":\"\"}],"
            + "\"btnList\":[{\"id\":\"btn1\",\"text\":\"领取\",\"callbackName\":\"popOk\",\"bgRatio\":\"500×120\"},"
            + "{\"id\":\"btn2\",\"text\":\"翻倍\",\"callbackName\":\"popTwo\",\"iconUrl\":\"{host}files/i.png\"}]}";

    static String popup() {
        return POPUP.replace("{host}", host());
    }

    @Test
    public void showAppPopupLaysOutTheContentWithItsAdAndEachTapAnswers() throws Exception {
        Screen s = web();
        CommWebDialogHolder popup = x5(s).popupHolder;
        JSONObject show = scheme("showAppPopup", "pid", "7003", "isJumpAd", false, "contentJson", popup());
        s.open(jump(show)).waitSeconds(1);
        assertTrue(popup.isShown());
        assertTrue(s.texts().containsAll(java.util.Arrays.asList("恭喜获得", "领取", "翻倍")));
        // p2's empty text leaves its row hidden.
        assertFalse(popup.p2Layout.isShown());
        assertTrue(popup.closeIcon.isShown());

        // Each tap answers its callback with an empty query and hides the popup, so the popup is
        // opened again before the next tap.
        popup.btnContainer.performClick();
        assertEquals("javascript:popOk('')", js(s));
        assertEquals(View.GONE, popup.getVisibility());
        s.open(jump(show)).waitSeconds(1);
        popup.btnTwoContainer.performClick();
        assertEquals("javascript:popTwo('')", js(s));
        s.open(jump(show)).waitSeconds(1);
        popup.closeIcon.performClick();
        assertEquals("javascript:popClosed('')", js(s));
        s.open(jump(show)).waitSeconds(1);
        // A tap on the content layout outside the buttons answers as the close button does.
        popup.dialogContentLayout.performClick();
        assertEquals("javascript:popClosed('')", js(s));

        s.open(jump(show)).waitSeconds(1);
        assertTrue(popup.isShown());
        // closeAppPopup hides the popup from the page side and still answers the close button's
        // callback.
        s.open(jump(scheme("closeAppPopup")));
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("javascript:popClosed('')", js(s));
    }

    /** Nothing in the app opens it yet: made as X5WebView's adDialog would be, with the page as its listener. */
    @Test
    public void webViewAdDialogOpensFromTheSchemeAndItsButtonsAnswer() throws Exception {
        Screen s = web();
        // Gson maps the same scheme JSON a jump link would carry into SchemeBean for the dialog.
        SchemeBean bean = new Gson().fromJson(scheme("showAppPopup", "pid", "7003", "contentJson", popup()).toString(), SchemeBean.class);
        WebViewAdDialog dialog = new WebViewAdDialog(s.activity(), bean, x5(s));
        dialog.show();
        s.waitSeconds(1);
        assertTrue(s.texts().containsAll(java.util.Arrays.asList("恭喜获得", "领取", "翻倍")));
        // The buttons are found by view id name; the asserted callbacks match flBtn to btn1,
        // flBtnTwo to btn2 and iv_close to the close button.
        s.tap("flBtn");
        assertEquals("javascript:popOk('')", js(s));
        assertFalse(dialog.isShowing());
        // Each check builds a new dialog from the same bean rather than reusing the dismissed one.
        dialog = new WebViewAdDialog(s.activity(), bean, x5(s));
        dialog.show();
        s.waitSeconds(1).tap("flBtnTwo");
        assertEquals("javascript:popTwo('')", js(s));
        dialog = new WebViewAdDialog(s.activity(), bean, x5(s));
        dialog.show();
        s.waitSeconds(1).tap("iv_close");
        assertEquals("javascript:popClosed('')", js(s));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void screenAdPopupShowsTheInterstitialAndAnswersCloseOrError() throws Exception {
        Screen s = web();
        // pid 7002 shows an interstitial whose screen contains 广告; tapping 关闭 closes it and
        // answers adDone with the queryString.
        s.open(jump(scheme("screenAdPopup", "pid", "7002", "callbackName", "adDone", "queryString", "insert=closed",
                "failCallbackName", "adFail"))).waitSeconds(1);
        assertTrue(s.texts().toString(), s.texts().contains("广告"));
        s.tap("关闭");
        assertEquals("javascript:adDone('insert=closed')", js(s));
        assertFalse(s.texts().contains("广告"));

        // pid 7998 fails to load; the answer is checked only up to code 4 and the msg key, so the
        // message text may vary.
        s.open(jump(scheme("screenAdPopup", "pid", "7998", "callbackName", "adDone", "failCallbackName", "adFail"))).waitSeconds(1);
        assertTrue(js(s), js(s).startsWith("javascript:adFail('errorJson=" + enc("{\"code\":\"4\",\"msg\":")));
    }

    @Test
    public void watchAdVideoPlaysTheRewardVideoAndAnswersCloseOrError() throws Exception {
        // A 15 s video with no preparation delay; ShadowMediaPlayer needs media info registered
        // for a data source before it can play it, so this is set before the page starts.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(15000, 0);
        video.scheduleInfoAtOffset(1, 3, 0); // the stand-in video's first frame
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://svr.ssp.example/files/ad.mp4"), video);
        Screen s = web();
        s.open(jump(scheme("watchAdVideo", "pid", "7005", "callbackName", "adDone", "queryString", "video=done",
                "failCallbackName", "adFail"))).waitSeconds(1);
        // The reward video opens as its own activity on top of the page.
        BBRewardVideoActivity player = (BBRewardVideoActivity) s.activity();
        // Robolectric draws nothing: the video surface comes up as the device's would
        player.videoView.getmTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        // After the close tap a confirm dialog may appear; when it does, 关闭视频 confirms, and either
        // way the page must be back on top with adDone answered.
        s.settle().tap("ad_iv_video_close");
        if (s.dialog() != null) {
            s.tap("关闭视频");
        }
        assertTrue(s.activity() instanceof WebviewActivity);
        assertEquals("javascript:adDone('video=done')", js(s));

        // pid 7997 fails to load and answers adFail with errorJson, checked only up to the msg
        // key.
        s.waitSeconds(2).open(jump(scheme("watchAdVideo", "pid", "7997", "callbackName", "adDone", "failCallbackName", "adFail"))).waitSeconds(1);
        assertTrue(js(s), js(s).startsWith("javascript:adFail('errorJson=" + enc("{\"code\":\"4\",\"msg\":")));
    }

    /** Signs in as the API's seeded user through the login screen the goPage action opens. */
    static Screen signedIn() {
        // The withdraw test later finds these openid and unionid values in the stored user, so the
        // login reads them; the finally block clears them so they do not reach other tests.
        System.setProperty("wx.openid", "oTest0001");
        System.setProperty("wx.uid", "u-0001");
        try {
            Screen s = web();
            s.open(jump(scheme("goPage", "pageName", "loginPage")));
            return s.tap("flLogin").settle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.clearProperty("wx.openid");
            System.clearProperty("wx.uid");
        }
    }

    @Test
    public void goPageLoginPageLogsOutToTheLoginScreen() throws Exception {
        Screen s = signedIn();
        assertTrue(s.activity() instanceof WebviewActivity);
        assertEquals("10001", UserInfoUtil.getUserId());
        WebviewActivity page = (WebviewActivity) s.activity();
        // Opening the login page while signed in logs out: the old page finishes and the stored
        // user id becomes empty.
        s.open(jump(scheme("goPage", "pageName", "loginPage")));
        assertTrue(s.activity() instanceof LoginActivity);
        assertTrue(page.isFinishing());
        assertEquals("", UserInfoUtil.getUserId());
    }

    @Test
    public void wxAppWithdrawAnswersTheStoredUser() throws Exception {
        Screen s = signedIn();
        s.open(jump(scheme("wxAppWithdraw", "callbackName", "withdraw")));
        String answer = js(s);
        assertTrue(answer, answer.startsWith("javascript:withdraw('responseJson="));
        // With no queryString the first = is the one after responseJson, and dropping the last two
        // characters removes the closing quote and parenthesis, leaving the encoded JSON.
        JSONObject user = new JSONObject(URLDecoder.decode(answer.substring(answer.indexOf('=') + 1, answer.length() - 2), "UTF-8"));
        assertEquals("oTest0001", user.getString("wxOpenId"));
        assertEquals("u-0001", user.getString("wxUnionId"));
        assertEquals("tester", user.getString("wxNickname"));

        s.open(jump(scheme("wxAppWithdraw", "callbackName", "withdraw", "queryString", "from=task")));
        // With a queryString, responseJson follows it after an &.
        assertTrue(js(s), js(s).startsWith("javascript:withdraw('from=task&responseJson=" + enc("{")));
    }

    @Test
    public void webViewOpensTheUrlOrLoginFirst() throws Exception {
        Screen s = web();
        String other = host() + "h5/index.html?from=webView";
        // A plain webView action loads the URL in this same web view.
        s.open(jump(scheme("webView", "url", other, "title", "t")));
        assertEquals(other, shadowOf(s.webView()).getLastLoadedUrl());
        // With this ext value and no user signed in, the login screen opens instead of the URL.
        s.open(jump(scheme("webView", "url", other, "ext", "LOGIN_NEEDED_BEFORE_JUMPTO_WEBVIEW")));
        assertTrue(s.activity() instanceof LoginActivity);
    }

    @Test
    public void linksOpenOutsideAreTakenOrLoadWithTheReferer() throws Exception {
        Screen s = web();
        s.open(jump(scheme("openExternalUrl", "url", "www.example.com/a")));
        s.open(jump(scheme("openExternalUrl", "url", "https://example.com/b")));
        // A link with a non-http scheme, navigated to directly, is also handed out, so all three
        // end up in s.external as ACTION_VIEW intents.
        s.open("weixin://wap/pay?prepayid=1");
        assertEquals(3, s.external.size());
        assertEquals(Uri.parse("http://www.example.com/a"), s.external.get(0).getData());
        assertEquals(Uri.parse("https://example.com/b"), s.external.get(1).getData());
        assertEquals("weixin://wap/pay?prepayid=1", s.external.get(2).getDataString());
        for (Intent i : s.external) {
            assertEquals(Intent.ACTION_VIEW, i.getAction());
        }
        String page = shadowOf(s.webView()).getLastLoadedUrl();
        // An mkyd link other than jump, and a jump with an empty appScheme, are consumed: the last
        // loaded URL stays the page.
        s.open("mkyd://share?title=x");
        s.open("mkyd://jump?appScheme=");
        assertEquals(page, shadowOf(s.webView()).getLastLoadedUrl());
        String link = host() + "h5/index.html?from=link";
        // An ordinary http link on the test host loads in the web view and carries the fixed
        // Referer header.
        s.open(link);
        assertEquals(link, shadowOf(s.webView()).getLastLoadedUrl());
        assertEquals("http://mp.media.example", shadowOf(s.webView()).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /**
     * Builds a downloadApp action for host()/files/<name> URLs in the given order;
     * isSilenceDownload starts false and callers override it with put.
     */
    static JSONObject download(boolean install, boolean wifi, String... names) throws Exception {
        JSONArray urls = new JSONArray();
        for (String n : names) {
            urls.put(host() + "files/" + n);
        }
        return scheme("downloadApp", "downloadUrls", urls, "isSilenceDownload", false, "isInstall", install, "isWifi", wifi);
    }

    /**
     * Counts the APK install intents sent out for a file called name; matching "/" + name keeps
     * a1.apk from also counting, say, xa1.apk.
     */
    static int installs(Screen s, String name) {
        int n = 0;
        for (Intent i : s.external) {
            if ("application/vnd.android.package-archive".equals(i.getType()) && i.getData().getPath().endsWith("/" + name)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void downloadAppAsksForStorageDownloadsEachUrlAndInstallsWhenAsked() throws Exception {
        Screen s = web();
        // Without the storage permission nothing is written and the first external intent opens
        // the app's details settings.
        s.open(jump(download(true, false, "a1.apk")));
        assertFalse(new File(com.telvavex.bbkd.utils.DownloadUtils.FILE_DOWNLOAD_DIR, "a1.apk").exists());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.external.get(0).getAction());

        shadowOf(s.app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // With the permission, each URL of one request is downloaded to the full 64 KiB and
        // installed once.
        s.open(jump(download(true, false, "a1.apk", "a2.apk"))).waitSeconds(2);
        File dir = new File(com.telvavex.bbkd.utils.DownloadUtils.FILE_DOWNLOAD_DIR);
        assertEquals(64 * 1024, new File(dir, "a1.apk").length());
        assertEquals(64 * 1024, new File(dir, "a2.apk").length());
        assertEquals(1, installs(s, "a1.apk"));
        assertEquals(1, installs(s, "a2.apk"));

        // isInstall false downloads the file but sends no install intent.
        s.open(jump(download(false, false, "a3.apk"))).waitSeconds(2);
        assertEquals(64 * 1024, new File(dir, "a3.apk").length());
        assertEquals(0, installs(s, "a3.apk"));

        // isWifi true on this non-Wi-Fi network shows the mobile data warning and downloads
        // nothing until 继续下载 is tapped.
        s.open(jump(download(true, true, "a4.apk"))).waitSeconds(1);
        assertTrue(s.texts().toString(), s.texts().contains("当前不是Wi-Fi网络，下载会消耗流量，是否继续下载？"));
        assertFalse(new File(dir, "a4.apk").exists());
        s.tap("继续下载").waitSeconds(2);
        assertEquals(1, installs(s, "a4.apk"));
    }

    /**
     * Uppercase hex MD5 of the UTF-8 bytes; %032X restores the leading zeros BigInteger drops, so
     * a digest starting with 0x0A still gives 32 characters.
     */
    static String md5(String s) throws Exception {
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void appSignH5SignsANullValueAsEmptyAndNoParamsAsNone() throws Exception {
        Screen s = web();
        s.open(jump(scheme("appSignH5", "paramsJson", "{\"version\":\"android\",\"page\":null}", "reqUrl", "core/app/plain", "callbackName", "signed")));
        // A null value adds nothing to the signed string, so only android, the key and the route's
        // last part plain are hashed.
        assertEquals("javascript:signed('" + md5("android" + SignUtil.getKey() + "plain") + "','')", js(s));
        s.open(jump(scheme("appSignH5", "reqUrl", "core/app/plain", "callbackName", "signed")));
        // With no paramsJson at all the signature covers just the key and plain.
        assertEquals("javascript:signed('" + md5(SignUtil.getKey() + "plain") + "','')", js(s));
    }

    @Test
    public void aPageOfAnotherHostGetsNoUserDataAndStartsNoDownload() throws Exception {
        Screen s = signedIn();
        shadowOf(s.app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // After navigating to a page on another host, wxAppWithdraw returns no user data and
        // downloadApp writes nothing, even though a user is signed in and storage is granted.
        s.open("http://other.example/page.html");
        s.open(jump(scheme("wxAppWithdraw", "callbackName", "withdraw")));
        s.open(jump(download(true, false, "b1.apk"))).waitSeconds(2);
        // String.valueOf turns a null answer into "null", so the check and its message work when
        // nothing was evaluated.
        assertFalse(String.valueOf(js(s)), String.valueOf(js(s)).contains("responseJson"));
        assertFalse(new File(com.telvavex.bbkd.utils.DownloadUtils.FILE_DOWNLOAD_DIR, "b1.apk").exists());
    }

    @Test
    public void aSilentDownloadWithoutTheWifiFlagDownloads() throws Exception {
        Screen s = web();
        shadowOf(s.app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // A silent download with isWifi false proceeds on whatever network is active.
        s.open(jump(download(true, false, "c1.apk").put("isSilenceDownload", true))).waitSeconds(2);
        assertEquals(64 * 1024, new File(com.telvavex.bbkd.utils.DownloadUtils.FILE_DOWNLOAD_DIR, "c1.apk").length());
    }

    @Test
    public void aCloseRatioWithoutABackgroundRatioStillSetsUpThePopup() throws Exception {
        Screen s = web();
        // Content with a close button ratio but no popBg at all; the text must still show, both in
        // the holder and in WebViewAdDialog.
        JSONObject show = scheme("showAppPopup", "pid", "7003", "contentJson", "{\"closeBtn\":{\"url\":\"" + host()
                + "files/close.png\",\"ratio\":\"60×60\"},\"textList\":[{\"id\":\"p1\",\"text\":\"只有关闭比例\"}]}");
        s.open(jump(show)).waitSeconds(1);
        assertTrue(s.texts().toString(), s.texts().contains("只有关闭比例"));
        // The holder popup is closed first, so the text found next comes from the dialog.
        s.open(jump(scheme("closeAppPopup")));
        new WebViewAdDialog(s.activity(), new Gson().fromJson(show.toString(), SchemeBean.class), x5(s)).show();
        s.waitSeconds(1);
        assertTrue(s.texts().toString(), s.texts().contains("只有关闭比例"));
    }
}
