/*
 * Checks what PMReportEventUtils sends to the StandInServers report host. Each call is told apart
 * by a tag placed in ext1, and tagged polls the recorded events for that tag. reportViewStack
 * packs pages from the third on into comma-joined pairs across ext1 to ext4, and three stacks send
 * nothing at all. reportButtonClick puts a t_ or m_ prefixed type in ext0, or no ext0 for an empty
 * type.
 */
package com.telvavex.bbkd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServers;
import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class PMReportEventUtilsTest {
    static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = Screen.servers();
    }

    /** The events since from whose ext1 starts with the tag, once there are n (or after 5 s). */
    static List<JSONObject> tagged(int from, String tag, int n) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        // The i == 0 test forces at least one 50 ms wait and read even when n is 0, so a check for
        // absence still looks once.
        for (int i = 0; i < 100 && (i == 0 || found.size() < n); i++) {
            Thread.sleep(50);
            found.clear();
            List<JSONObject> events = servers.reportEvents();
            for (JSONObject e : events.subList(from, events.size())) {
                if (e.optString("ext1").startsWith(tag)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    @Test
    public void viewStackSendsPagesThreeToTenInPairsAndSkipsMainPages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int from = servers.reportEvents().size();
        PMReportEventUtils.reportViewStack(context, Arrays.asList("MainX", "p1", "vsA"));
        PMReportEventUtils.reportViewStack(context, Arrays.asList("MyIncome", "p1", "vsB"));
        // None of these three stacks sends an event, as checked after the pause below.
        PMReportEventUtils.reportViewStack(context, Arrays.asList("HomeSquare", "MainY", "vsC"));
        PMReportEventUtils.reportViewStack(context, Arrays.asList("p0", "p1", "vsD2", "d3", "d4", "d5", "d6", "d7", "d8", "d9"));
        PMReportEventUtils.reportViewStack(context, Arrays.asList("p0", "p1", "vsE2", "e3", "e4"));

        JSONObject full = tagged(from, "vsD", 1).get(0);
        assertEquals("viewStack", full.optString("event"));
        // Pages three to ten go out two per field: d2,d3 / d4,d5 / d6,d7 / d8,d9. The first two
        // pages and ext0 are not sent.
        assertEquals("vsD2,d3", full.optString("ext1"));
        assertEquals("d4,d5", full.optString("ext2"));
        assertEquals("d6,d7", full.optString("ext3"));
        assertEquals("d8,d9", full.optString("ext4"));
        assertFalse(full.has("ext0"));
        JSONObject part = tagged(from, "vsE", 1).get(0);
        assertEquals("vsE2,e3", part.optString("ext1"));
        // An odd page count leaves the last page alone in its field, and later fields are absent.
        assertEquals("e4", part.optString("ext2"));
        assertFalse(part.has("ext3"));
        // Sends are asynchronous, so absence is checked only after an extra 300 ms.
        Thread.sleep(300);
        assertEquals(0, tagged(from, "vsA", 0).size() + tagged(from, "vsB", 0).size() + tagged(from, "vsC", 0).size());

        PMReportEventUtils.reportButtonClick(context, "share", "btnT");
        PMReportEventUtils.reportButtonClick(context, "share", "btnM", true);
        PMReportEventUtils.reportButtonClick(context, "", "btnN");
        // The default call prefixes the type with t_, passing true gives m_, and an empty type
        // leaves ext0 out.
        assertEquals("t_share", tagged(from, "btnT", 1).get(0).optString("ext0"));
        assertEquals("m_share", tagged(from, "btnM", 1).get(0).optString("ext0"));
        assertFalse(tagged(from, "btnN", 1).get(0).has("ext0"));
    }
}
