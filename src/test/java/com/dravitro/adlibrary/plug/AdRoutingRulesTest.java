package com.dravitro.adlibrary.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBSplashAd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

/** The rules the routed jobs rest on: routing by dataType, thirdAdPlatforms and subType, and the splash countdowns. */
@RunWith(RobolectricTestRunner.class)
public class AdRoutingRulesTest {
    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    /** Every load of pid answers onError(暂无广告); the splash comes last, from the cache the other loads filled. */
    private static void noAdAnywhere(AdRun run, String pid) {
        BBAdNative ads = run.ads();
        ads.loadNativeAd(AdRun.slot(pid), run.nativeAds(pid + "n"));
        ads.loadBannerAd(AdRun.slot(pid), run.nativeAds(pid + "b"));
        ads.loadNativeVideo(AdRun.slot(pid), run.videoAds(pid + "v"));
        ads.loadInsertScreenAD(AdRun.slot(pid), run.insert(pid + "i"));
        for (String type : new String[]{"n", "b", "v", "i"}) {
            run.expect(pid + type, "error 暂无广告");
        }
        run.ads().loadRewardVideoAd(AdRun.slot(pid), run.reward(pid + "r"));
        run.expect(pid + "r", "error 暂无广告");
        run.ads().loadSplashAd(AdRun.slot(pid), run.content, run.splash(pid + "s"));
        run.expect(pid + "s", "error 暂无广告");
    }

    @Test
    public void routingByDataTypePlatformAndSubType() {
        AdRun run = new AdRun();
        // an unknown platform, an unknown dataType, and a pid the server has no ads for
        for (String pid : new String[]{"8801", "8802", "8899"}) {
            noAdAnywhere(run, pid);
        }
        // own ads by subType: images are not native video, a video is neither native nor banner
        run.ads().loadNativeVideo(AdRun.slot("8405"), run.videoAds("img-v"));
        run.ads().loadNativeAd(AdRun.slot("8504"), run.nativeAds("video-n"));
        run.ads().loadBannerAd(AdRun.slot("8504"), run.nativeAds("video-b"));
        // KSLM has no insert screen; only the splash takes a platform by its suffix (SSP_TUIA)
        run.ads().loadInsertScreenAD(AdRun.slot("8803"), run.insert("ks-i"));
        run.ads().loadNativeAd(AdRun.slot("8804"), run.nativeAds("sspTuia-n"));
        for (String name : new String[]{"img-v", "video-n", "video-b", "ks-i", "sspTuia-n"}) {
            run.expect(name, "error 暂无广告");
        }
        run.ads().loadSplashAd(AdRun.slot("8804"), run.content, run.splash("sspTuia-s"));
        run.expect("sspTuia-s", "show");
        assertEquals(1, run.content.getChildCount());
    }

    private static String label(AdRun run) {
        return ((TextView) run.content.findViewById(R.id.bb_tv_skip)).getText().toString();
    }

    @Test
    public void splashCountdowns() throws Exception {
        AdRun run = new AdRun();
        // own splash of two images of 1 s each: 5 + 1 + 1 s, the second image after the first second
        run.ads().loadSplashAd(AdRun.slot("8201"), run.content, run.splash("first"));
        run.expect("first", "error 暂无广告");
        run.waitSeconds(0.5);
        run.ads().loadSplashAd(AdRun.slot("8201"), run.content, run.splash("own"));
        run.expect("own", "show");
        BBSplashAd splash = (BBSplashAd) run.content.getChildAt(0);
        for (int i = 0; i < 100 && Screen.servers().adReports().stream().noneMatch(r -> r.get("path").equals("/report/pv/8201/1")); i++) {
            run.heard("", "\u0000", 0.05);
        }
        assertEquals("7秒", label(run));
        assertTrue(splash.getAdInfo().getUrl().endsWith("ad1.png"));
        run.waitSeconds(1);
        assertEquals("6秒 关闭", label(run));
        assertTrue(splash.getAdInfo().getUrl().endsWith("ad2.png"));
        run.waitSeconds(5);
        assertEquals("1秒 关闭", label(run));
        assertFalse(run.has("own", "timeOver"));
        run.waitSeconds(1);
        run.expect("own", "timeOver");
        assertEquals("关闭", label(run).trim());

        // a platform splash (CSJ) in the own frame: countDown 3, skip offered after skipTime 1
        BBAdSLot slot = new BBAdSLot.Builder().setAdPid("8203").setCountDown(3).setSkipTime(1).build();
        run.ads().loadSplashAd(slot, run.content, run.splash("first"));
        run.waitSeconds(0.5);
        run.content.removeAllViews();
        run.ads().loadSplashAd(slot, run.content, run.splash("csj"));
        run.expect("csj", "show");
        assertEquals("3秒", label(run));
        run.waitSeconds(1);
        assertEquals("2秒", label(run));
        run.waitSeconds(1);
        assertEquals("1秒 关闭", label(run));
        assertFalse(run.has("csj", "timeOver"));
        run.waitSeconds(1);
        run.expect("csj", "timeOver");
    }
}
