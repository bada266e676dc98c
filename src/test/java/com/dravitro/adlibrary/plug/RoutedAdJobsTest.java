package com.dravitro.adlibrary.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.BBNativeVideoAd;
import com.dravitro.adlibrary.sdk.BBRequstDispatcher;
import com.dravitro.adlibrary.sdk.core.activity.BBRewardVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reward video, native, native video, banner and insert screen through each platform route. */
@RunWith(RobolectricTestRunner.class)
public class RoutedAdJobsTest {
    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    /** The ad shows, a tap on it is a click, and (when closable) 关闭 closes it. */
    private static void showClickClose(AdRun run, String pid, String show, String close) {
        run.expect(pid, show);
        run.tap("广告", "bb_iv_img", "img_poster", "bb_ad_videoview");
        run.expect(pid, "click");
        if (close != null) {
            run.tap("关闭");
            run.expect(pid, close);
        }
    }

    @Test
    public void rewardVideoOfEachPlatformShowsRewardsAndCloses() {
        AdRun run = new AdRun();
        // CSJ, GDT, BD, KSLM
        for (String pid : new String[]{"8301", "8302", "8303", "8304"}) {
            run.ads().loadRewardVideoAd(AdRun.slot(pid), run.reward(pid));
            run.expect(pid, "expose");
            assertFalse(pid, BBRequstDispatcher.instance.loadingDialog.isShowing());
            run.tap("广告");
            run.expect(pid, "click");
            run.waitSeconds(16);
            run.expect(pid, "reward");
            run.tap("关闭");
            run.expect(pid, "close");
        }
        // XYLM plays in the own reward screen
        run.ads().loadRewardVideoAd(AdRun.slot("8305"), run.reward("8305"));
        run.expect("8305", "load");
        run.waitSeconds(0.5);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(started), started.getComponent().getClassName().equals(BBRewardVideoActivity.class.getName()));
        assertFalse(BBRequstDispatcher.instance.loadingDialog.isShowing());
    }

    @Test
    public void nativeAdOfEachPlatformLoadsShowsAndClicks() {
        AdRun run = new AdRun();
        BBAdSdk.setUserPlan("14E");
        // CSJ, GDT template, KSLM, TUIA template, TUIA fox wall (pid 1027 with plan 14E), own images (two)
        for (String pid : new String[]{"8401", "8402", "8403", "8404", "1027", "8405"}) {
            run.content.removeAllViews();
            run.ads().loadNativeAd(AdRun.slot(pid), run.nativeAds(pid));
            // the fox wall is handed on at its exposure
            showClickClose(run, pid, pid.equals("1027") ? "load 1" : "show", null);
        }
        run.expect("8405", "load 2");
        // self-rendered: the ad goes into the slot's view; GDT tells show and click, TUIA's clicks go to its own page
        for (String pid : new String[]{"8402", "8404"}) {
            run.events.clear();
            run.content.removeAllViews();
            BBAdSLot slot = new BBAdSLot.Builder().setAdPid(pid).setSelfRendering(true).setAdVidew(run.content).build();
            run.ads().loadNativeAd(slot, run.nativeAds(pid));
            run.expect(pid, "load 1");
            assertEquals(pid, 1, run.content.getChildCount());
            if (pid.equals("8402")) {
                showClickClose(run, pid, "show", null);
            }
        }
        // XYLM: the own loader keeps no third-party entry
        run.ads().loadNativeAd(AdRun.slot("8406"), run.nativeAds("8406"));
        run.expect("8406", "error 创建资源失败");
    }

    @Test
    public void nativeVideoOfEachPlatformLoadsShowsAndClicks() {
        AdRun run = new AdRun();
        // CSJ, GDT, KSLM, own video
        for (String pid : new String[]{"8501", "8502", "8503", "8504"}) {
            run.content.removeAllViews();
            run.ads().loadNativeVideo(AdRun.slot(pid), run.videoAds(pid));
            showClickClose(run, pid, "show", null);
        }
    }

    @Test
    public void bannerOfEachPlatformLoadsShowsAndClicks() {
        AdRun run = new AdRun();
        // CSJ, GDT, TUIA, BD, KSLM, own images (two)
        for (String pid : new String[]{"8601", "8602", "8603", "8604", "8605", "8607"}) {
            run.content.removeAllViews();
            run.ads().loadBannerAd(AdRun.slot(pid), run.nativeAds(pid));
            // the TUIA banner is handed on at its exposure
            showClickClose(run, pid, pid.equals("8603") ? "load 1" : "show", null);
        }
        run.expect("8607", "load 2");
        run.ads().loadBannerAd(AdRun.slot("8606"), run.nativeAds("8606"));
        run.expect("8606", "error 创建资源失败");
    }

    @Test
    public void insertScreenOfEachPlatformShowsClicksAndCloses() {
        AdRun run = new AdRun();
        // CSJ, GDT, BD, TUIA, own image
        for (String pid : new String[]{"8701", "8702", "8703", "8704", "8705"}) {
            run.ads().loadInsertScreenAD(AdRun.slot(pid), run.insert(pid));
            showClickClose(run, pid, "show", "close");
        }
    }

    /** Loads two native ads of one load and hands each to a listener of its own, "a" and "b"; answers all it was handed. */
    private static List<BBNativeAd> twoNativeAds(final AdRun run, BBAdSLot.Builder slot) {
        final List<BBNativeAd> loaded = new ArrayList<>();
        run.ads().loadNativeAd(slot.setWidth(640).setHeight(360).setLoadDataCount(2).build(), new BBAdNative.NativeAdListener() {
            public void onNativeAdLoad(List<BBNativeAd> ads) {
                loaded.addAll(ads);
                run.nativeAds("a").onNativeAdLoad(ads.subList(0, 1));
                run.nativeAds("b").onNativeAdLoad(ads.subList(1, 2));
            }

            public void onError(int code, String message) { run.log("a", "error " + message); }
        });
        run.expect("b", "load 1");
        run.waitSeconds(0.5);
        return loaded;
    }

    @Test
    public void gdtTemplateAdsOfOneLoadArriveOnceAndTellTheirOwnShowAndClick() {
        AdRun run = new AdRun();
        assertEquals(2, twoNativeAds(run, new BBAdSLot.Builder().setAdPid("8402")).size());
        run.expect("b", "show");
        run.content.removeViewAt(0);
        run.tap("广告");
        run.expect("b", "click");
    }

    @Test
    public void gdtSelfRenderedAdsOfOneLoadKeepTheirOwnText() {
        AdRun run = new AdRun();
        List<BBNativeAd> ads = twoNativeAds(run, new BBAdSLot.Builder().setAdPid("8402").setSelfRendering(true).setAdVidew(run.content));
        assertNotEquals(ads.get(0).getAdInfo().getText(), ads.get(1).getAdInfo().getText());
    }

    @Test
    public void gdtVideoProgressEndsWhenTheVideoStops() {
        AdRun run = new AdRun();
        run.ads().loadNativeVideo(AdRun.slot("8502"), run.videoAds("8502"));
        run.expect("8502", "show");
        run.waitSeconds(2);
        run.expect("8502", "progress");
        // the stand-in stops the video when it leaves the window
        run.content.removeAllViews();
        run.events.clear();
        run.waitSeconds(3);
        assertFalse(run.events.toString(), run.has("8502", "progress"));
    }

    @Test
    public void ksDrawAdsOfOneLoadEachTellTheirProgress() {
        final AdRun run = new AdRun();
        BBAdSLot slot = new BBAdSLot.Builder().setAdPid("8503").setWidth(640).setHeight(360).setLoadDataCount(2).build();
        run.ads().loadNativeVideo(slot, new BBAdNative.NativeVideoAdListner() {
            public void onNativeVideoAdLoad(List<BBNativeVideoAd> ads) {
                run.videoAds("a").onNativeVideoAdLoad(ads.subList(0, 1));
                run.videoAds("b").onNativeVideoAdLoad(ads.subList(1, 2));
            }

            public void onError(int code, String message) { run.log("a", "error " + message); }
        });
        run.expect("b", "progress");
        run.expect("a", "progress");
    }

    @Test
    public void failedRendersLoadsAndBlankAnswersStillAnswerTheListener() {
        AdRun run = new AdRun();
        // CSJ: the first of three ads fails to render, the other two are handed on
        run.ads().loadNativeAd(AdRun.slot("8407"), run.nativeAds("8407"));
        run.expect("8407", "load 2");
        // BD insert screen without fill: the reloads end in an error
        run.ads().loadInsertScreenAD(AdRun.slot("8706"), run.insert("8706"));
        run.waitSeconds(6);
        run.expect("8706", "error 没有广告");
        // TUIA self-rendered with a blank answer: an error, and a tap on the slot's clickable view does nothing
        TextView more = new TextView(run.activity);
        run.content.addView(more);
        run.ads().loadNativeAd(new BBAdSLot.Builder().setAdPid("8408").setSelfRendering(true).setAdVidew(run.content)
                .setClickableViews(Collections.singletonList(more)).build(), run.nativeAds("8408"));
        run.expect("8408", "error onFailedToReceiveAd");
        more.performClick();
    }
}
