package com.dravitro.adlibrary.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/** B2: the splash of each route, loaded as LaunchActivity loads it, into the activity's content. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    @Test
    public void eachRouteShowsInTheContainerAndTellsShowClickSkipAndTimeOver() {
        AdRun run = new AdRun();
        // own images (two), own video, CSJ, GDT, BD, KSLM, TUIA, XYLM (own images)
        for (String pid : new String[]{"8201", "8202", "8203", "8204", "8205", "8206", "8207", "8208"}) {
            // the first request of a pid has no cache yet: it fails and fills the cache
            run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid));
            run.expect(pid, "error 暂无广告");
            run.waitSeconds(0.5);
            run.events.clear();
            run.content.removeAllViews();
            run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid));
            run.expect(pid, "show");
            assertEquals(pid, 1, run.content.getChildCount());
            run.tap("广告", "bb_iv_img", "bb_ad_videoview");
            run.expect(pid, "click");
            run.waitSeconds(12);
            run.expect(pid, "timeOver");
            run.events.clear();
            run.content.removeAllViews();
            run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid));
            run.expect(pid, "show");
            run.tap("跳过", "bb_tv_skip");
            run.expect(pid, "skip");
        }
    }

    @Test
    public void kslmSplashWithoutAnAdTellsTheError() {
        AdRun run = new AdRun();
        run.ads().loadSplashAd(AdRun.slot("8209"), run.content, run.splash("8209"));
        run.expect("8209", "error 暂无广告");
        run.waitSeconds(0.5);
        run.ads().loadSplashAd(AdRun.slot("8209"), run.content, run.splash("8209"));
        run.expect("8209", "error no ad");
    }
}
