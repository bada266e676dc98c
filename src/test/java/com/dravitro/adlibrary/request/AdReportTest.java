/*
 * Checks ADRequstDispatcher against the servers from Screen.servers(). getSSPList fetches and
 * parses the ad list for comma-separated pids, and caches each pid's raw answer in
 * PreferencesUtil. The report calls then hit the pv, click, pvEnd and monitor URLs taken from
 * those parsed ads, and the server records each hit with its query values. The server's record
 * list is shared with other test classes and only grows, so every check filters it by pid and
 * waits for an expected count instead of reading it once.
 */
package com.dravitro.adlibrary.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServers;
import start.Screen;

/** The reports and the ad list rules: ADRequstDispatcher's reports reach the ad server; getSSPList parses and caches what it gets. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    /**
     * Set once for the class; adReports() gives the reports the ad server has recorded, including
     * those sent by other tests.
     */
    static StandInServers servers;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Screen.servers();
    }

    /** The reports of this test's pid that arrive, once {@code count} of them are there (or 5 s went by). */
    static List<Map<String, String>> reports(String pid, int count) throws InterruptedException {
        List<Map<String, String>> got = new ArrayList<>();
        // Polls up to 200 times with a 25 ms pause, about 5 s in all, and rebuilds the list on
        // each pass so no report is counted twice.
        for (int i = 0; i < 200; i++) {
            got.clear();
            for (Map<String, String> r : servers.adReports()) {
                // Own reports carry the pid as a path segment (/report/pv/9101/1), while monitor
                // links carry it as a pid query value, so both forms are matched.
                if (r.get("path").contains("/" + pid + "/") || pid.equals(r.get("pid"))) {
                    got.add(r);
                }
            }
            if (got.size() >= count) {
                break;
            }
            Thread.sleep(25);
        }
        return got;
    }

    @Test
    public void pvClickPvEndAndMonitorReportsReachTheAdServerWithTheirParams() throws Exception {
        BBAdSdk.setUserInfo("u8", "3.1");
        BBAdSdk.setSpid("sp8");
        // The two ads for 9101 supply the pv, click and pvEnd URLs that the report calls below
        // send to.
        List<AdInfoBean> ads = ADRequstDispatcher.getSSPList("d", "", "9101");
        assertEquals(2, ads.size());
        ADRequstDispatcher.reportPv(ads.get(0));
        ADRequstDispatcher.reportPv(ads.get(1));
        ADRequstDispatcher.reportClick(ads.get(0));
        ADRequstDispatcher.reportUrl(ads.get(0).getPvEnd());
        ADRequstDispatcher.reportUrl(Arrays.asList("http://svr.ssp.example/report/monitor?pid=9101&at=end"));
        // An empty URL sends nothing: the eight reports expected below are all accounted for by
        // the calls above it.
        ADRequstDispatcher.reportUrl("");

        List<Map<String, String>> got = reports("9101", 8);
        assertEquals(8, got.size());
        List<String> kinds = new ArrayList<>();
        // The did on every own report must equal what ADUtils.getAndroidID gives in this process.
        String did = ADUtils.getAndroidID(null);
        for (Map<String, String> r : got) {
            // Monitor links are sent as given, without the common parameters; only own report URLs
            // get did, userid, version, spid, cids and project added.
            if (r.get("kind").equals("monitor")) {
                kinds.add("monitor " + r.get("at"));
                assertNull(r.get("did"));
            } else {
                kinds.add(r.get("kind") + " " + r.get("path"));
                assertEquals(did, r.get("did"));
                assertEquals("u8", r.get("userid"));
                assertEquals("3.1", r.get("version"));
                assertEquals("sp8", r.get("spid"));
                assertEquals(PreferencesUtil.getString("cids"), r.get("cids"));
                assertEquals(AdConstants.REPORT_PROJECT, r.get("project"));
            }
        }
        // Reports are sent in the background and may arrive in any order, so they are sorted
        // before the list is compared.
        kinds.sort(null);
        // the pv the server gave URL-encoded is decoded; a non-text monitor link is dropped
        assertEquals("[click /report/click/9101/1, monitor click, monitor end, monitor pv, monitor pv2, "
                + "pv /report/pv/9101/1, pv /report/pv/9101/encoded, pvEnd /report/pvEnd/9101/1]", kinds.toString());
    }

    @Test
    public void adListParsesEveryPidAsksForAndCachesEachPidsAnswer() throws Exception {
        // Four pids give three ads: 9101 gives two, 7005 one, 9102 an empty list and 404404
        // nothing. The ads keep the pid order, which is why ads.get(2) is the 7005 reward video.
        List<AdInfoBean> ads = ADRequstDispatcher.getSSPList("d", "", "9101,7005,9102,404404");
        assertEquals(3, ads.size());
        AdInfoBean first = ads.get(0);
        assertEquals("9101", first.getPid());
        assertEquals("http://svr.ssp.example/", first.getHost());
        assertEquals(640, first.getWidth());
        assertEquals(100, first.getHeight());
        assertEquals("DJS", first.getDataType());
        assertEquals("img", first.getSubType());
        assertEquals(Arrays.asList("http://svr.ssp.example/report/monitor?pid=9101&at=click"), first.getClickMonitorLink());
        assertEquals(Arrays.asList("http://svr.ssp.example/report/monitor?pid=9101&at=pv2"), ads.get(1).getMonitorLink());
        AdInfoBean reward = ads.get(2);
        assertEquals("7005", reward.getPid());
        assertEquals("REWARD_VIDEO", reward.getDataType());
        assertEquals(15, reward.getSeconds());
        assertEquals(new JSONObject(reward.getDataJson()).getString("url"), reward.getUrl());

        // each pid's answer is kept under the pid and parses back to the same ads; an empty list is kept too
        List<AdInfoBean> cached = new ArrayList<>();
        // Parsing the cached 9101 string again must rebuild both ads with the same click and pv
        // URLs as the live answer.
        ADRequstDispatcher.setAdInfoBean(PreferencesUtil.getString("9101"), cached, first);
        assertEquals(2, cached.size());
        assertEquals(first.getClick(), cached.get(0).getClick());
        assertEquals(ads.get(1).getPv(), cached.get(1).getPv());
        assertTrue(new JSONObject(PreferencesUtil.getString("7005")).has("clist"));
        assertEquals(0, new JSONObject(PreferencesUtil.getString("9102")).getJSONArray("clist").length());
        // An unknown pid gets no answer, so nothing is stored under it and the key reads as an
        // empty string.
        assertEquals("", PreferencesUtil.getString("404404"));

        // an empty ad list and an unknown pid give an empty list, never null
        assertTrue(ADRequstDispatcher.getSSPList("d", "", "9102").isEmpty());
        assertTrue(ADRequstDispatcher.getSSPList("d", "", "404404").isEmpty());
    }
}
