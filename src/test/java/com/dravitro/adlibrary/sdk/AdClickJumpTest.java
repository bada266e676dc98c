/*
 * Exercises AdClickJumpUtils.clickEven on the four ads the server lists for pid 9103. Each click
 * sends a click report first. Then the kind of ad decides what follows: an ACTION_VIEW activity is
 * started, nothing else happens, or the APK is downloaded while the BBAppDownloadListener is
 * called and the installer is started with a content URI. The wait loops idle the main looper on
 * every pass so that callbacks posted to it can run.
 */
package com.dravitro.adlibrary.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.utils.AdClickJumpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServers;
import start.Screen;

/** A click on an own ad reports the click, then opens its page or deep link, or downloads and installs its APK. */
@RunWith(RobolectricTestRunner.class)
public class AdClickJumpTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Screen.servers();
    }

    /**
     * Counts the click reports recorded for 9103. The test compares this against a count taken
     * before its own clicks, because other tests add to the same list.
     */
    static int clicks() {
        int n = 0;
        for (Map<String, String> r : servers.adReports()) {
            n += r.get("path").startsWith("/report/click/9103/") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void clickOpensPageOrDeepLinkOrDownloadsAndInstallsTheApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<AdInfoBean> ads = ADRequstDispatcher.getSSPList("d", "", "9103");
        // The order is relied on below: 0 is a web page, 1 a deep link, 2 an APK and 3 an ad with
        // no link.
        assertEquals(4, ads.size());
        int clicksBefore = clicks();

        // a web page from the application context goes to a new task
        AdClickJumpUtils.clickEven(app, ads.get(0), null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("/h5/index.html"));
        // An application context has no task of its own, so the page is started with
        // FLAG_ACTIVITY_NEW_TASK. When the caller is an activity, as for the deep link below, the
        // flag is absent.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // a deep link from an activity
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdClickJumpUtils.clickEven(activity, ads.get(1), null);
        Intent deepLink = shadowOf(app).getNextStartedActivity();
        assertEquals("bbkdad://detail?id=7", deepLink.getDataString());
        assertEquals(0, deepLink.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // an ad without a link only reports the click
        AdClickJumpUtils.clickEven(app, ads.get(3), null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // the APK: progress, finished, installed by the package installer the device has
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apk);
        List<String> events = new ArrayList<>();
        AdClickJumpUtils.clickEven(app, ads.get(2), new BBAppDownloadListener() {
            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onDownloadActive(int percent) {
                events.add(String.valueOf(percent));
            }

            @Override
            public void onDownloadFinished() {
                events.add("finished");
            }

            @Override
            public void onInstalled(String apkAbsolutePath) {
                events.add("installed " + new File(apkAbsolutePath).length());
            }
        });
        // Each pass runs what is posted to the main looper, up to 200 × 25 ms, until
        // onDownloadFinished has been called.
        for (int i = 0; i < 200 && !events.contains("finished"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Events come in this order: idle, the progress percents, finished, then installed with
        // the file length. Here 100 is the last percent and the file holds 65536 bytes.
        assertEquals("idle", events.get(0));
        int last = events.indexOf("finished");
        assertEquals("100", events.get(last - 1));
        assertEquals("installed 65536", events.get(last + 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK reaches the installer as a content URI of the FileProvider authority, with read
        // permission granted on it.
        assertEquals("com.telvavex.bbkd.bbfileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Four clicks give four click reports, including one for the ad without a link. They are
        // sent in the background, so this waits up to 100 × 25 ms = 2.5 s.
        for (int i = 0; i < 100 && clicks() < clicksBefore + 4; i++) {
            Thread.sleep(25);
        }
        assertEquals(clicksBefore + 4, clicks());
    }

    /** Runs after the case above (JUnit's order), whose storage root FileProvider keeps: only onInstalled is looked at. */
    @Test
    public void downloadCutOffIsFetchedAgainNotInstalledHalf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // the first download's connection drops after 1000 of 4096 bytes, the second is whole
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            for (int n = 0; n < 2; n++) {
                try (Socket s = server.accept()) {
                    // Reads the request before answering, so the client's send is consumed.
                    s.getInputStream().read(new byte[4096]);
                    OutputStream out = s.getOutputStream();
                    // Both answers announce 4096 bytes, but the first sends only 1000 of them.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n".getBytes());
                    out.write(new byte[n == 0 ? 1000 : 4096]);
                    out.flush();
                    if (n == 0) {
                        Thread.sleep(300);
                        // After 300 ms, which lets the 1000 bytes reach the client, a linger
                        // timeout of 0 makes the close reset the connection. The client therefore
                        // sees an abrupt cut rather than an orderly end of stream.
                        s.setSoLinger(true, 0);
                    }
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }).start();
        AdInfoBean ad = ADRequstDispatcher.getSSPList("d", "", "9103").get(2);
        // The APK ad from the list, pointed at the local server instead of its listed link.
        ad.setClickLink("http://127.0.0.1:" + server.getLocalPort() + "/cut.apk");
        List<String> events = new ArrayList<>();
        BBAppDownloadListener listener = new BBAppDownloadListener() {
            public void onIdle() { }
            public void onDownloadActive(int percent) { }
            public void onDownloadFinished() { }
            public void onInstalled(String apkAbsolutePath) { events.add("installed " + new File(apkAbsolutePath).length()); }
        };
        AdClickJumpUtils.clickEven(app, ad, listener);
        // Gives the first, cut download about 1 s to fail before the second click starts a fresh
        // one.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        AdClickJumpUtils.clickEven(app, ad, listener);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Only the whole second file is installed, so there is exactly one event with 4096 bytes.
        // A half file installed as well would add an entry or show a smaller length.
        assertEquals("[installed 4096]", events.toString());
        server.close();
    }
}
