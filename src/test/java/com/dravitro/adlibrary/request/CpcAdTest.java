/*
 * Drives CPCRequstDispatcher against the CPC host of the servers from Screen.servers(). loadCPCAd
 * hands its result to a CPCAdListener, and the load helper turns that result into one comparable
 * string. The impression and click report calls send URLs that the server records with their query
 * values. Reports are picked out by their aid value because the record list is shared across
 * tests.
 */
package com.dravitro.adlibrary.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitro.adlibrary.listener.cpc.CPCAdListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServers;
import start.Screen;

/** loadCPCAd answers the ads or the error by res; the click and impression reports reach the server with the time filled in. */
@RunWith(RobolectricTestRunner.class)
public class CpcAdTest {
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Screen.servers();
    }

    static String load(String aid) throws Exception {
        // Either callback completes the future, and get waits at most 10 s, so a listener that is
        // never called fails with a timeout instead of hanging the test.
        CompletableFuture<String> answer = new CompletableFuture<>();
        CPCRequstDispatcher.loadCPCAd(aid, "s1", new CPCAdListener() {
            @Override
            public void onCPCAdLoad(List<Map<String, Object>> ads) {
                // For example, two ads with adid cpc-1 and cpc-2 give the string "ads cpc-1
                // cpc-2".
                StringBuilder sb = new StringBuilder("ads");
                for (Map<String, Object> ad : ads) {
                    sb.append(' ').append(ad.get("adid"));
                }
                answer.complete(sb.toString());
            }

            @Override
            public void onError(int code, String msg) {
                answer.complete("error " + code);
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    static List<Map<String, String>> reports(int count) throws InterruptedException {
        List<Map<String, String>> got = new ArrayList<>();
        // Sleeps before each pass, up to 200 × 25 ms, and stops as soon as count reports with aid
        // 9102 have arrived.
        for (int i = 0; i < 200 && got.size() < count; i++) {
            Thread.sleep(25);
            got.clear();
            for (Map<String, String> r : servers.adReports()) {
                if ("9102".equals(r.get("aid"))) {
                    got.add(r);
                }
            }
        }
        return got;
    }

    @Test
    public void loadAnswersAdsOrErrorAndReportsFillTheTime() throws Exception {
        assertEquals("ads cpc-1 cpc-2", load("9102"));
        // An unknown slot ends in onError with code 0, not in an empty ad list.
        assertEquals("error 0", load("no-such-slot"));

        // Each __EVENT_TIME_START__ macro must be replaced by a millisecond time lying between
        // start and the moment it is checked below.
        long start = System.currentTimeMillis();
        CPCRequstDispatcher.onImpressionLogReport("http://adx.cpc.example:8188/report/cpcImpression?aid=9102&n=1&ts=__EVENT_TIME_START__");
        CPCRequstDispatcher.onClickReport("http://adx.cpc.example:8188/report/cpcClick?aid=9102&n=1&ts=__EVENT_TIME_START__");
        // without the time macro the click is still reported
        CPCRequstDispatcher.onClickReport("http://adx.cpc.example:8188/report/cpcClick?aid=9102&n=2");
        List<Map<String, String>> got = reports(3);
        assertEquals(3, got.size());
        List<String> kinds = new ArrayList<>();
        for (Map<String, String> r : got) {
            kinds.add(r.get("kind") + " " + r.get("n"));
            // Only the n=1 URLs contain the macro, so only their ts is checked.
            if (r.get("n").equals("1")) {
                long ts = Long.parseLong(r.get("ts"));
                assertTrue(ts >= start && ts <= System.currentTimeMillis());
            }
        }
        kinds.sort(null);
        assertEquals("[cpcClick 1, cpcClick 2, cpcImpression 1]", kinds.toString());
    }

    @Test
    public void impressionWithoutTheMacroIsReportedAndAPageForAnAnswerIsAnError() throws Exception {
        CPCRequstDispatcher.onImpressionLogReport("http://adx.cpc.example:8188/report/cpcImpression?aid=9105");
        // 9104 is answered with a page instead of ad data, which reaches onError with code 400.
        assertEquals("error 400", load("9104"));
        // The impression is sent in the background, so this loop waits up to 5 s for the server to
        // record it.
        for (int i = 0; i < 200 && servers.adReports().stream().noneMatch(r -> "9105".equals(r.get("aid"))); i++) {
            Thread.sleep(25);
        }
        assertTrue(servers.adReports().stream().anyMatch(r -> "9105".equals(r.get("aid")) && "cpcImpression".equals(r.get("kind"))));
    }
}
