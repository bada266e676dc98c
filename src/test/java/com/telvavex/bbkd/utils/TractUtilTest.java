/*
 * Checks TractUtil's page trail: each addTrackUrl takes a class name, stores a short page name
 * newest first and keeps at most ten entries. The getters then read the newest pages while
 * skipping backGround.
 */
package com.telvavex.bbkd.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class TractUtilTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Screen.servers();
    }

    @Test
    public void pageStackStripsFiltersMergesAndKeepsTen() {
        Context context = RuntimeEnvironment.getApplication();
        TractUtil tract = new TractUtil();
        for (String page : new String[]{"LaunchActivity", "LaunchActivity", "MainActivity", "PermissionActivity",
                "MyFocusFragment", "ActivityFragment", "PrivacyPolicyActivity", "LaunchActivity", "WebviewActivity",
                "TTRewardExpressVideoActivity", "KsRewardVideoActivity", "XActivity", "YFragment"}) {
            tract.addTrackUrl(page, context);
        }
        // The thirteen names give five entries, newest first. The Activity suffix is stripped, the
        // two reward video screens become KSDetail and paimeiAD, and only one Launch is kept.
        // Main, Permission, the two fragments and X and Y leave nothing.
        assertEquals(Arrays.asList("KSDetail", "paimeiAD", "Webview", "PrivacyPolicy", "Launch"), tract.getUrlList());

        for (String page : new String[]{"P1", "P2", "P3", "P4", "P5", "P6"}) {
            tract.addTrackUrl(page, context);
        }
        // Six more pages push the list past ten, and the oldest entry, Launch, falls off the end.
        assertEquals(Arrays.asList("P6", "P5", "P4", "P3", "P2", "P1", "KSDetail", "paimeiAD", "Webview", "PrivacyPolicy"),
                tract.getUrlList());

        tract.addTrackUrl("backGround", context);
        // backGround is on top but is skipped.
        assertEquals("P6", tract.getFirstPageNoBackGround());
        tract.addTrackUrl("Login", context);
        assertEquals("Login", tract.getFirstPageNoBackGround());
        // The second page skipping backGround is P6, beneath Login.
        assertEquals("P6", tract.getSecondPageNoBackGround());
    }
}
