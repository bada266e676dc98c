/*
 * Robolectric tests of AbstractDownloadTask through anonymous subclasses: its start and cancel
 * state rules and task ids, the HTTP request execute sends to a local HttpServer, and the progress
 * percentages updateProgress posts to the listener on the main looper. Tasks are built from two
 * different source arguments. The tests set static flags on e_2 and restore them in finally blocks
 * so later tests see the defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.h.a.a;
import com.bytedance.sdk.openadsdk.h.a.b;
import com.bytedance.sdk.openadsdk.h.e_2;
import com.bytedance.sdk.openadsdk.h.i;
import com.bytedance.sdk.openadsdk.h.l;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class AbstractDownloadTaskTest {

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    /**
     * JUnit builds a new test instance for each test method, so every test gets a fresh task,
     * built before any task the test makes itself.
     */
    private final AbstractDownloadTask task = new AbstractDownloadTask(new a(), null) {};

    @Test
    public void startAndCancelOnlyFromIdleAndSourceType() throws Exception {
        AbstractDownloadTask local = new AbstractDownloadTask(new b(), null) {};
        // Ids grow in construction order, so the task made later has the larger id.
        assertTrue(local.taskId > task.taskId);
        assertEquals(0, task.getSourceType());
        assertTrue(local.isLocalSource());
        task.checkNotRunning();
        task.start();
        // cancel after start changes nothing: the task stays running and not cancelled, and
        // checkNotRunning now throws.
        task.cancel();
        assertTrue(task.isRunning());
        assertFalse(task.isCancelled());
        try {
            task.checkNotRunning();
            fail();
        } catch (com.bytedance.sdk.openadsdk.h.c.a expected) {
        }
        // In the reverse order the cancel wins: start after cancel does not run the task, and
        // checkNotRunning passes.
        local.cancel();
        local.start();
        assertTrue(local.isCancelled());
        assertFalse(local.isRunning());
        local.checkNotRunning();
        // Once a connection is set, the second task reports source type 0 like the first.
        local.connection = new i();
        assertEquals(0, local.getSourceType());
    }

    @Test
    public void executeBuildsTheRequestAndAPendingCancelSendsNone() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port; the handler records the method and four headers
        // of each request, then answers 206 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", ex -> {
            Headers h = ex.getRequestHeaders();
            seen.add(ex.getRequestMethod() + " " + h.getFirst("Range") + " " + h.getFirst("Cache-Control")
                    + " " + h.getFirst("X-Key") + " " + h.getFirst("Proxy-Connection"));
            ex.sendResponseHeaders(206, -1);
            ex.close();
        });
        server.start();
        try {
            l.a params = new l.a();
            params.a = "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4";
            // Of these headers only X-Key reaches the server under its own value: the range entry
            // is replaced by one built from the start and end arguments, and Proxy-Connection is
            // not sent.
            task.headers = Arrays.asList(new i.b("X-Key", "k1"), new i.b("range", "bytes=0-1"),
                    new i.b("Proxy-Connection", "keep-alive"), new i.b("Host", "other.example"), new i.b("Connection", "close"));
            // Start 10 and end 20 give Range bytes=10-20.
            assertEquals(206, task.execute(params, 10, 20, "GET").a.getResponseCode());
            e_2.j = true;
            // The lowercase method is sent as HEAD; with start and end both 0 no Range is sent,
            // and this request carries Cache-Control no-cache.
            assertEquals(206, task.execute(params, 0, 0, "head").a.getResponseCode());
            task.cancelled = true;
            // A cancel already pending returns null without sending any request and clears the
            // flag, so the server log keeps two entries.
            assertNull(task.execute(params, 5, 0, "GET"));
            assertFalse(task.cancelled);
            assertEquals(Arrays.asList("GET bytes=10-20 null k1 null", "HEAD null no-cache k1 null"), seen);
        } finally {
            // The flag is static, so it is reset even when an assertion fails.
            e_2.j = false;
            server.stop(0);
        }
    }

    @Test
    public void updateProgressPostsEachHigherPercentOnce() {
        List<Integer> posted = new ArrayList<>();
        l item = new l();
        task.info = item;
        task.listener = (it, p) -> {
            assertSame(item, it);
            posted.add(p);
        };
        // Pairs are total and done bytes: 512 of 2048 posts 25, a repeat or the drop to 100 of
        // 2048 (4%) posts nothing, a zero total posts nothing, 26 of 100 posts 26, and 300 of 100
        // posts 100 once, so only a percent above the last posted one goes out.
        int[][] steps = {{100, 0}, {2048, 512}, {2048, 512}, {2048, 100}, {0, 10}, {100, 26}, {100, 300}, {100, 300}};
        for (int[] s : steps) {
            task.updateProgress(s[0], s[1]);
            // The listener runs through the main looper, so it is idled after each step to keep
            // the posts in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(0, 25, 26, 100), posted);

        // Mode 2 posts for local sources only.
        AbstractDownloadTask local = new AbstractDownloadTask(new b(), null) {};
        AbstractDownloadTask net = new AbstractDownloadTask(new a(), null) {};
        // The listener negates the value so these posts stand apart from the earlier list.
        local.listener = net.listener = (it, p) -> posted.add(-p);
        e_2.k = 2;
        try {
            local.updateProgress(10, 5);
            net.updateProgress(10, 7);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // e_2.k is static and shared, so it goes back to 1 even if an update throws.
            e_2.k = 1;
        }
        // Only the second-source task's 5 of 10 shows up, as -50; the first-source task's 7 of 10
        // posts nothing here.
        assertEquals(Arrays.asList(0, 25, 26, 100, -50), posted);
    }
}
