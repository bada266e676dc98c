package com.dravitro.adlibrary.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.sdk.BBAdSLot;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/** The splash of each route, loaded as LaunchActivity loads it, into the activity's content. */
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
        run.ads().loadSplashAd(AdRun.slot("8211"), run.content, run.splash("8211"));
        run.expect("8211", "error 暂无广告");
        run.waitSeconds(0.5);
        run.ads().loadSplashAd(AdRun.slot("8211"), run.content, run.splash("8211"));
        run.expect("8211", "error no ad");
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A finger on the skip label skips only after the slot's skip time; a skipped and removed splash then times out no more. */
    @Test
    public void skipLabelWaitsForTheSkipTimeAndARemovedSplashStopsCounting() {
        AdRun run = new AdRun();
        // own images, CSJ in the splash frame
        for (String pid : new String[]{"8201", "8203"}) {
            BBAdSLot slot = new BBAdSLot.Builder().setAdPid(pid).setCountDown(9).setSkipTime(2).build();
            run.ads().loadSplashAd(slot, run.content, run.splash(pid));
            run.expect(pid, "error 暂无广告");
            run.waitSeconds(0.5);
            run.content.removeAllViews();
            run.ads().loadSplashAd(slot, run.content, run.splash(pid));
            run.expect(pid, "show");
            View skip = run.content.findViewById(R.id.bb_tv_skip);
            touch(skip);
            run.waitSeconds(0.5);
            assertFalse(pid, run.has(pid, "skip"));
            // the label offers 关闭 once the skip time has passed (the images load in real time)
            for (int i = 0; i < 40 && !((TextView) skip).getText().toString().endsWith("关闭"); i++) {
                run.waitSeconds(0.25);
            }
            touch(skip);
            run.expect(pid, "skip");
            run.content.removeAllViews();
            run.waitSeconds(10);
            assertFalse(pid, run.has(pid, "timeOver"));
        }
    }

    @Test
    public void aVideoAfterAnImageAndAnImageAfterAVideoShowInTheirOwnViews() {
        AdRun run = new AdRun();
        // an image then a video, a video then an image
        String[] pids = {"8209", "8210"};
        int[] nextViews = {R.id.bb_ad_videoview, R.id.bb_iv_img};
        for (int k = 0; k < pids.length; k++) {
            String pid = pids[k];
            run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid));
            run.expect(pid, "error 暂无广告");
            run.waitSeconds(0.5);
            run.content.removeAllViews();
            run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid));
            run.expect(pid, "show");
            // the first plays its second, then the next (an image loads in real time)
            View next = run.content.findViewById(nextViews[k]);
            for (int i = 0; i < 24 && !next.isShown(); i++) {
                run.waitSeconds(0.25);
            }
            assertTrue(pid, next.isShown());
        }
    }
}
