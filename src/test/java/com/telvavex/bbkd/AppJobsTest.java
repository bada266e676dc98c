/*
 * Drives the app end to end under Robolectric. Each test launches screens through Screen, taps
 * visible texts or view ids, and checks where the app routes, what it keeps in preferences and
 * user info, and which events the StandInServers instance recorded. The servers come from
 * Screen.servers() once per class, and host, read from the bbkd.host property, prefixes every page
 * url the tests build or expect. freshUser resets the state that outlives a test, and plainRoutes
 * undoes the one static set a test may grow, so the tests can run in any order. until waits in
 * simulated seconds; reports polls the recorded events in real time.
 */
package com.telvavex.bbkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.net.BBCoroutineScope;
import com.dravitro.adlibrary.net.IBBHandlerThread;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.telvavex.bbkd.constants.AppConstants;
import com.telvavex.bbkd.net.SignUtil;
import com.telvavex.bbkd.utils.SPUtils;
import com.telvavex.bbkd.utils.StringUtil;
import com.telvavex.bbkd.utils.TractUtil;
import com.telvavex.bbkd.utils.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServers;
import start.Screen;

/** The app's jobs, each run as a user runs it, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * The login interface path. Listing it in a version answer's desRouts makes the app add it to
     * SignUtil.encodeInterfaces and send the login DES-encoded.
     */
    static final String LOGIN_ROUTE = "core/login/weiXinLogin";
    static StandInServers servers;
    static String host;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = Screen.servers();
        // Both version() and the expected urls are built from this value, so the app's page urls
        // only match when it agrees with what the servers answer.
        host = System.getProperty("bbkd.host");
    }

    @Before
    public void freshUser() throws Exception {
        // Robolectric drops the idle handlers of background loopers between tests, so the pool threads
        // of a previous test never report idle again: start from a fresh pool, as a new process does.
        for (IBBHandlerThread thread : new ArrayList<>(BBCoroutineScope.backgroundThreads)) {
            // Iterates over a copy, so the loop does not depend on whether quitting changes
            // backgroundThreads.
            thread.quit();
            ((Thread) thread).join(2000);
        }
        // Drops any version answer an earlier test set. The launch test's expectations (urlType 1,
        // the h5 page with a query) then come from the servers' own answer.
        servers.version = null;
        PreferencesUtil.putString(AdConstants.AD_PID_POSITION.PID_SPLASH, ""); // no splash cached yet, as on a fresh install
        // With no stored user id the app routes as a logged-out user; tests that need a user save
        // one themselves.
        UserInfoUtil.clearUserInfo();
        // False makes the next launch show the consent dialog; tests that skip the dialog set it
        // to true themselves.
        SPUtils.getInstance().put("sp_launch_protocol", false);
        // The WeChat login answer is read from these wx.* properties. With none set, a tap on the
        // login button gets the toast checked in refusedLoginAndFailedSignInShowTheirMessage.
        for (String key : new String[]{"openid", "uid", "name", "iconurl", "gender"}) {
            System.clearProperty("wx." + key);
        }
    }

    @After
    public void plainRoutes() {
        // encodeInterfaces is static and keeps the login route after a test that listed it;
        // removing it keeps the login in plain form for the next test.
        SignUtil.encodeInterfaces.remove(LOGIN_ROUTE);
    }

    /**
     * Builds a code 1 answer whose appScheme is a JSON string, not a nested object, pointing at
     * host's h5 page with hasQuery true. For example, version(2, LOGIN_ROUTE) gives data.appScheme
     * {"url":host+"h5/index.html","urlType":2,"hasQuery":true} and desRouts
     * ["core/login/weiXinLogin"].
     */
    static JSONObject version(int urlType, String... desRouts) throws Exception {
        String scheme = new JSONObject().put("url", host + "h5/index.html").put("urlType", urlType).put("hasQuery", true).toString();
        return new JSONObject().put("code", 1).put("msg", "ok")
                .put("data", new JSONObject().put("appScheme", scheme).put("desRouts", new JSONArray(Arrays.asList(desRouts))));
    }

    /**
     * Checks done up to 20 times, advancing the screen one second after each miss. A timeout
     * returns quietly, and the assertion that follows reports the failure.
     */
    static void until(Screen s, BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            s.waitSeconds(1);
        }
    }

    /** The url of the web page screen on top, which is then closed. */
    static String openedPage(Screen s) {
        Activity top = s.activity();
        // The message is the top activity's string form, so a failure names the screen that was on
        // top, or null.
        assertTrue(String.valueOf(top), top instanceof WebviewActivity);
        String url = top.getIntent().getStringExtra("url");
        // Finishing and settling brings the screen beneath back on top, so the test can go on
        // tapping there.
        top.finish();
        s.settle();
        return url;
    }

    /**
     * Returns the first TextView text found depth-first in the latest toast's view, or
     * ShadowToast's own text when the view holds none; null when no toast was shown.
     */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        return texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts.get(0);
    }

    /**
     * Pre-order walk. A TextView adds its text and is not descended into, and a view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The report events since from that match, once there are n of them (or after 5 s). */
    static List<JSONObject> reports(int from, Predicate<JSONObject> match, int n) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // 100 rounds of 50 ms make the 5 s. found is rebuilt each round because reportEvents
        // returns the whole list, so a match is never counted twice.
        for (int i = 0; i < 100 && found.size() < n; i++) {
            Thread.sleep(50);
            List<JSONObject> events = servers.reportEvents();
            found.clear();
            // from must not exceed the list size; callers take it as the size before their action,
            // so only events from that action are searched.
            for (JSONObject e : events.subList(from, events.size())) {
                if (match.test(e)) {
                    found.add(e);
                }
            }
        }
        // On timeout fewer than n come back, possibly none, and the caller's size or null check
        // fails.
        return found;
    }

    static JSONObject report(int from, Predicate<JSONObject> match) throws Exception {
        List<JSONObject> found = reports(from, match, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void appStartInitsSdksCallbacksAndDeviceOnce() {
        // The application has already run onCreate before the test body; these checks read what it
        // handed to the SDK classes and stored.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, UMConfigure.context);
        assertEquals("um_appid_placeholder", UMConfigure.appKey);
        assertEquals("waimai", UMConfigure.channel);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        assertEquals("wx_appid_placeholder", PlatformConfig.weixinId);
        assertSame(app, ADUtils.getContext());
        assertEquals("waimai", PreferencesUtil.getString("cids"));
        new Screen().launch();
        // The launch screen is tracked as the current page under its short name.
        assertEquals("Launch", TractUtil.getInstance().getsPage());

        com.blankj.utilcode.util.SPUtils config = com.blankj.utilcode.util.SPUtils.getInstance("CommonConfig");
        String device = config.getString("device");
        long time = config.getLong("recordDeviceTime");
        // Six digits with no leading zero.
        assertTrue(device, device.matches("[1-9][0-9]{5}"));
        assertTrue(time > 0 && time <= System.currentTimeMillis());
        // A second onCreate must keep both the device value and its time, so they are written only
        // when absent.
        app.onCreate();
        assertEquals(device, config.getString("device"));
        assertEquals(time, config.getLong("recordDeviceTime"));
    }

    @Test
    public void launchAsksConsentThenSplashRoutesToThePage() {
        Screen s = new Screen().launch();
        // The version request carries version=android and a sign of 32 uppercase hex digits.
        assertEquals("android", servers.versionQuery.get("version"));
        assertTrue(servers.versionQuery.get("sign").matches("[0-9A-F]{32}"));
        assertTrue(s.texts().contains("用户隐私保护协议"));
        // Agreeing stores the consent flag that freshUser cleared.
        s.tap("同意");
        assertTrue(SPUtils.getInstance().getBoolean("sp_launch_protocol", false));
        // the first-ever splash request fails (no cached ad yet): straight on to the page
        until(s, () -> s.activity() instanceof WebviewActivity);
        String url = openedPage(s);
        assertTrue(url, url.startsWith(host + "h5/index.html?"));
        // hasQuery true in the servers' answer makes the app append its common params, among them
        // s_prod and s_version.
        assertTrue(url, url.contains("s_prod=com.telvavex.bbkd&") && url.contains("s_version=1.0.0&"));
        assertEquals(1, PreferencesUtil.getInt("urlType"));

        // second launch: no dialog, the cached splash shows and its time-over routes on
        Screen again = new Screen().launch();
        assertNull(again.dialog());
        assertTrue(String.valueOf(again.activity()), again.activity() instanceof LaunchActivity);
        // Children in the splash container mean the cached ad was shown instead of routing at
        // once.
        assertTrue(((LaunchActivity) again.activity()).splashContainer.getChildCount() > 0);
        until(again, () -> again.activity() instanceof WebviewActivity);
        assertTrue(openedPage(again).startsWith(host + "h5/index.html?"));
    }

    @Test
    public void declineRefusalAndOtherUrlTypesRoute() throws Exception {
        Screen s = new Screen().launch();
        // Declining closes the app, with no activity left on top.
        s.tap("不同意");
        assertNull(s.activity());

        // An answer with code 0 routes to login.
        servers.version = new JSONObject().put("code", 0).put("msg", "refused");
        s = new Screen().launch();
        assertTrue(String.valueOf(s.activity()), s.activity() instanceof LoginActivity);

        // Consent is preset so no dialog shows; urlType 2 without a stored user also routes to
        // login.
        SPUtils.getInstance().put("sp_launch_protocol", true);
        servers.version = version(2);
        s = new Screen().launch();
        assertTrue(String.valueOf(s.activity()), s.activity() instanceof LoginActivity);

        UserInfoUtil.saveUserInfo(UserInfoUtil.USER_ID, "10001");
        // A stored user id and scheme route straight to the stored url. hasQuery false keeps it
        // unchanged, with no params appended.
        UserInfoUtil.saveUserInfo(UserInfoUtil.PANDA_APP_SCHEME, "{\"url\":\"" + host + "h5/index.html#saved\",\"hasQuery\":false}");
        Screen saved = new Screen().launch();
        until(saved, () -> saved.activity() instanceof WebviewActivity);
        assertEquals(host + "h5/index.html#saved", openedPage(saved));
        // The stored urlType 2 comes from the version answer set above, not from the stored
        // scheme, which has none.
        assertEquals(2, PreferencesUtil.getInt("urlType"));
    }

    @Test
    public void agreementLinksOpenThePagesOfTheUrlType() throws Exception {
        servers.version = version(2);
        Screen s = new Screen().launch();
        // Links in the consent dialog open the foodmaker pages on h5.example. After agreeing, the
        // login screen's own links open those on h5.protocolhost.example.
        s.tap("《用户协议》");
        assertEquals("http://h5.example/bbkd/foodmaker/userProtocol/", openedPage(s));
        s.tap("《隐私政策》");
        assertEquals("http://h5.example/bbkd/foodmaker/privacyProtocol/", openedPage(s));
        s.tap("同意");
        until(s, () -> s.activity() instanceof LoginActivity);
        s.tap("tvUserAgreement");
        assertEquals("http://h5.protocolhost.example/bbkd/foodmaker/userProtocol/", openedPage(s));
        s.tap("tvPrivacy");
        assertEquals("http://h5.protocolhost.example/bbkd/foodmaker/privacyProtocol/", openedPage(s));
    }

    @Test
    public void weChatLoginSavesTheUserAndOpensTheirPage() throws Exception {
        SPUtils.getInstance().put("sp_launch_protocol", true);
        servers.version = version(2, LOGIN_ROUTE);
        System.setProperty("wx.openid", "oLogin");
        System.setProperty("wx.uid", "uLogin");
        System.setProperty("wx.name", "小明 Wang");
        // The gender text set here is stored as SEX "2", as checked below.
        System.setProperty("wx.gender", "女");
        Screen s = new Screen().launch();
        until(s, () -> s.activity() instanceof LoginActivity);
        LoginActivity login = (LoginActivity) s.activity();
        assertEquals("熊猫中餐厅", login.appNameView.getText().toString());
        // For urlType 2 the login screen gets this background colour and the name checked above;
        // urlType 3 shows the other name checked in the next test.
        assertEquals(0xFFFFEFD7, ((ColorDrawable) login.rootLayout.getBackground()).getColor());
        assertTrue(SignUtil.encodeInterfaces.contains(LOGIN_ROUTE));

        // Events already recorded are skipped, so only the login tap's events are matched.
        int from = servers.reportEvents().size();
        s.tap("微信登录");
        until(s, () -> s.activity() instanceof WebviewActivity);
        JSONObject user = servers.users().get("oLogin");
        // The servers hold the user under its openid only if they could read the DES-encoded
        // login.
        assertNotNull("the DES-encrypted login was read", user);
        assertEquals(user.optString("userId"), UserInfoUtil.getUserId());
        assertEquals(user.optString("userId"), MobclickAgent.profileId);
        assertEquals("小明 Wang", UserInfoUtil.getUserInfo(UserInfoUtil.NICK_NAME));
        assertEquals("2", UserInfoUtil.getUserInfo(UserInfoUtil.SEX));
        assertEquals("uLogin", UserInfoUtil.getUserInfo(UserInfoUtil.WX_UID));
        assertTrue(login.isFinishing());
        String url = openedPage(s);
        // The opened page carries the new user's id as a query param.
        assertTrue(url, url.startsWith(host + "h5/index.html?") && url.contains("userId=" + user.optString("userId") + "&"));
        assertNotNull(report(from, e -> "buttonClick".equals(e.optString("event")) && "wxLogin".equals(e.optString("ext1"))));
    }

    @Test
    public void refusedLoginAndFailedSignInShowTheirMessage() throws Exception {
        SPUtils.getInstance().put("sp_launch_protocol", true);
        servers.version = version(3);
        Screen s = new Screen().launch();
        until(s, () -> s.activity() instanceof LoginActivity);
        assertEquals("熊猫餐厅送外卖", ((LoginActivity) s.activity()).appNameView.getText().toString());
        s.tap("微信登录");
        // With no wx.* properties the login reports the app as absent and shows this toast.
        assertEquals("未安装微信", toast());

        // An empty openid reaches the servers, whose error message comes back as a toast; no user
        // id is stored.
        System.setProperty("wx.openid", "");
        s.tap("微信登录");
        until(s, () -> "wxOpenId missing".equals(toast()));
        assertEquals("wxOpenId missing", toast());
        assertTrue(s.activity() instanceof LoginActivity);
        assertEquals("", UserInfoUtil.getUserId());
    }

    @Test
    public void webPageShowsProgressGoesBackAndClosesAsThePageSays() {
        SPUtils.getInstance().put("sp_launch_protocol", true);
        Screen s = new Screen().launch();
        until(s, () -> s.activity() instanceof WebviewActivity);
        WebviewActivity page = (WebviewActivity) s.activity();
        android.webkit.WebView web = s.webView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page.getIntent().getStringExtra("url"), shadow.getLastLoadedUrl());
        // Progress below completion shows the bar, and onPageFinished hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, page.progressBar.getVisibility());

        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        s.open(host + "h5/index.html#two");
        assertEquals(host + "h5/index.html#two", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(host + "h5/index.html#two"); // Robolectric's web view keeps no history itself
        // With web history the back key goes back inside the web view and the screen stays open.
        s.back();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());

        s.back();
        // Without history the back key asks the page through H5onClosedCallback and waits for its
        // answer.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("H5onClosedCallback()"));
        assertFalse("the page answers first", page.isFinishing());
        // isAppBack false keeps the screen.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"isAppBack\":false}");
        assertFalse(page.isFinishing());
        s.back();
        // isAppBack true with doCallback false closes it, and nothing is left on top after
        // settling.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"isAppBack\":true,\"doCallback\":false}");
        s.settle();
        assertNull(s.activity());
    }

    @Test
    public void mainActivityLoadsItsPageAndAsksConsentUntilSaved() {
        // MainActivity is started directly, not through the launch screen.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Screen s = new Screen().settle();
        assertEquals("http://t.shorthost.example/s/LWAv51XsZ6", shadowOf(s.webView()).getLastLoadedUrl());
        assertTrue(s.texts().contains("用户隐私保护协议"));
        s.tap("《用户协议》");
        // The dialog link here opens the userProtocol page without the foodmaker segment.
        assertEquals("http://h5.protocolhost.example/bbkd/userProtocol/", openedPage(s));
        s.tap("同意");
        assertTrue(SPUtils.getInstance().getBoolean("sp_launch_protocol", false));
        assertNull(s.dialog());
        assertTrue(s.activity() instanceof MainActivity);

        // Once consent is saved, a second start only stacks another MainActivity and no dialog
        // shows.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        s.settle();
        assertEquals(2, s.stack.size());
        assertNull(s.dialog());
    }

    @Test
    public void launchViewStackAndBackgroundReportsReachTheReportHost() throws Exception {
        SPUtils.getInstance().put("sp_launch_protocol", true);
        int from = servers.reportEvents().size();
        Screen s = new Screen().launch();
        until(s, () -> s.activity() instanceof WebviewActivity);
        String uuid = AppConstants.REPORT_UUID;
        // The launch event is told apart from other reports by the report uuid in ext0.
        JSONObject launch = report(from, e -> "launch".equals(e.optString("event")) && uuid.equals(e.optString("ext0")));
        assertNotNull(launch);
        assertEquals("0", launch.optString("ext5"));
        assertEquals("android", launch.optString("s_pid"));
        assertEquals("android", launch.optString("s_platform"));
        assertEquals("waimai", launch.optString("s_cid"));
        assertEquals("com.telvavex.bbkd", launch.optString("s_prod"));
        assertEquals("1.0.0", launch.optString("s_version"));
        assertEquals(StringUtil.getDeviceId(ADUtils.getContext()), launch.optString("s_device_id"));
        assertTrue(launch.optString("t").matches("[0-9]{13}"));
        assertEquals(UserInfoUtil.getNewUser(), launch.optString("s_isNewUser"));

        // Android stops and destroys the launch screen it finished beneath the page; then the page goes to the background
        for (ActivityController<? extends Activity> c : new ArrayList<>(s.stack)) {
            if (c.get().isFinishing()) {
                // stop().destroy() returns the same controller, so it can be removed from the
                // stack in one step.
                s.stack.remove(c.stop().destroy());
            }
        }
        s.stack.peek().pause().stop();
        // Going to the background sends a viewStack report whose page is backGround and whose
        // previous page is Webview; ext1 holds the page stack, starting with Launch.
        JSONObject stack = report(from, e -> "viewStack".equals(e.optString("event")) && "backGround".equals(e.optString("s_page")));
        assertNotNull(stack);
        assertEquals("Webview", stack.optString("s_prevPage"));
        assertTrue(stack.optString("ext1"), stack.optString("ext1").startsWith("Launch"));
        // Going to the background also sends a second launch event with the same uuid.
        assertEquals("foreground and background launch reports", 2,
                reports(from, e -> "launch".equals(e.optString("event")) && uuid.equals(e.optString("ext0")), 2).size());
    }

    @Test
    public void versionAnswerWithoutDataGoesToLogin() throws Exception {
        // code 1 with no data still routes to login.
        servers.version = new JSONObject().put("code", 1).put("msg", "ok");
        Screen s = new Screen().launch();
        until(s, () -> s.activity() instanceof LoginActivity);
        assertTrue(String.valueOf(s.activity()), s.activity() instanceof LoginActivity);
    }
}
