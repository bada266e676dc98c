/*
 * Plays the own reward video end to end under Robolectric. A page loads a reward ad through
 * BBAdSdk, the listener appends every callback to events, and Screen drives the resulting
 * BBRewardVideoActivity by advancing time and tapping views or texts. ShadowMediaPlayer uses the
 * media info registered for the ad's video URL, so a test sets durations and render events before
 * it loads. Server report counts are read before each scenario because the ad server's record list
 * is shared by all tests.
 */
package com.dravitro.adlibrary.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.dialog.AdLoadingDialog;
import com.dravitro.adlibrary.dialog.RewardVideoFinishDialog;
import com.dravitro.adlibrary.dialog.VideoCloseHintDialog;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.core.activity.BBRewardVideoActivity;
import com.dravitro.adlibrary.sdk.video.MediaPlayerControler;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServers;
import start.Screen;

/** The own reward video: BBRewardVideoImpl starts BBRewardVideoActivity after the loading dialog closes. */
@RunWith(RobolectricTestRunner.class)
public class OwnRewardVideoTest {
    static StandInServers servers;
    /**
     * Filled by the listener in call order and compared as one string.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * 15000 ms long, prepared with no delay.
     */
    final ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(15000, 0);
    Screen screen;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Screen.servers();
    }

    @Before
    public void video() {
        // the 15 s stand-in video; its first frame shows at once
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://svr.ssp.example/files/ad.mp4"), video);
    }

    BBRewardVideoActivity load() throws Exception {
        return load("7005");
    }

    /** Loads pid (7005: REWARD_VIDEO) as a page of the app would, and lets the video surface come up. */
    BBRewardVideoActivity load(String pid) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BBAdSdk.getAdManager().createAdNative(page).loadRewardVideoAd(
                new BBAdSLot.Builder().setAdPid(pid).setRewardName("金币").build(), new BBAdNative.RewardVideoAdListener() {
                    public void onADClick(AdInfoBean ad) { events.add("click"); }
                    public void onADClose(AdInfoBean ad) { events.add("close"); }
                    public void onADExpose(AdInfoBean ad) { events.add("expose"); }
                    public void onADLoad() { events.add("load"); }
                    public void onADShow(AdInfoBean ad) { events.add("show " + ad.getPid()); }
                    public void onError(int code, String message) { events.add("error " + message); }
                    public void onRewardVerify(AdInfoBean ad) { events.add("reward"); }
                    public void onRewardVideoCached() { events.add("cached"); }
                    public void onVideoComplete(AdInfoBean ad) { events.add("complete"); }
                });
        // The loading dialog must be showing right after the call and must be gone once the player
        // activity is on screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof AdLoadingDialog && loading.isShowing());
        screen = new Screen();
        // Settles at most 10 times, stopping once the top activity is the player.
        for (int i = 0; i < 10 && !(screen.activity() instanceof BBRewardVideoActivity); i++) {
            screen.settle();
        }
        assertFalse(loading.isShowing());
        BBRewardVideoActivity player = (BBRewardVideoActivity) screen.activity();
        // The texture listener is called by hand with a 1080 × 1920 surface, so that the video
        // gets a surface and playback starts.
        player.videoView.getmTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        screen.settle();
        return player;
    }

    String countdown(BBRewardVideoActivity player) {
        return ((TextView) player.findViewById(R.id.ad_tv_video_coundown)).getText().toString();
    }

    int reports(String what) {
        int n = 0;
        for (Map<String, String> r : servers.adReports()) {
            // Joins the path, a question mark and the at value. Thus ?begin matches a monitor
            // report with at=begin, and /report/pv/7005/ matches the pv path.
            n += (r.get("path") + "?" + r.get("at")).contains(what) ? 1 : 0;
        }
        return n;
    }

    void waitReports(String what, int count) throws InterruptedException {
        // Waits up to 5 s; the assertion message names the report that never came.
        for (int i = 0; i < 200 && reports(what) < count; i++) {
            Thread.sleep(25);
        }
        assertTrue(what, reports(what) >= count);
    }

    @Test
    public void ownRewardVideoCountsDownMutesAsksBeforeClosingAndRewards() throws Exception {
        // Counts are taken before loading, since earlier tests left their reports in the shared
        // list.
        int pv = reports("/report/pv/7005/"), pvEnd = reports("/report/pvEnd/7005/"), begin = reports("?begin"), end = reports("?end");
        BBRewardVideoActivity player = load();
        assertEquals("[load, show 7005]", events.toString());
        screen.waitSeconds(0.01);
        // The countdown shows the remaining whole seconds rounded down: 15 − 0.01 = 14.99 shows
        // 14s, and after 3.5 s more 11.49 shows 11s.
        assertEquals("14s 后领取金币", countdown(player));
        waitReports("/report/pv/7005/", pv + 1);
        waitReports("?begin", begin + 1);
        screen.waitSeconds(3.5);
        assertEquals("11s 后领取金币", countdown(player));

        ShadowMediaPlayer sound = shadowOf(MediaPlayerControler.getInstance().getCurrMediaPlayer());
        // The voice checkbox toggles the volume: one tap sets it to 1, the next back to 0.
        screen.tap("ad_cb_video_voice");
        assertEquals(1f, sound.getLeftVolume(), 0f);
        screen.tap("ad_cb_video_voice");
        assertEquals(0f, sound.getLeftVolume(), 0f);

        // closing while it plays asks first; 继续观看 plays on
        screen.tap("ad_iv_video_close");
        assertTrue(screen.dialog() instanceof VideoCloseHintDialog);
        // The video is paused while the hint dialog is open.
        assertFalse(MediaPlayerControler.getInstance().getCurrMediaPlayer().isPlaying());
        screen.tap("继续观看");
        assertEquals(null, screen.dialog());
        assertTrue(MediaPlayerControler.getInstance().getCurrMediaPlayer().isPlaying());

        // 3.51 + 12 s passes the 15 s end, so complete and reward arrive and the finish dialog
        // opens.
        screen.waitSeconds(12);
        assertEquals("[load, show 7005, complete, reward]", events.toString());
        assertTrue(screen.dialog() instanceof RewardVideoFinishDialog);
        assertTrue(screen.texts().contains("Reward"));
        waitReports("/report/pvEnd/7005/", pvEnd + 1);
        waitReports("?end", end + 1);
        // Choosing the other-video option and then closing ends with onADClose and finishes the
        // activity.
        screen.tap("ad_tv_look_other_video");
        screen.tap("ad_iv_video_close");
        assertEquals("[load, show 7005, complete, reward, close]", events.toString());
        assertTrue(player.isFinishing());
    }

    @Test
    public void countdownRunsOnceThoughRenderingRestartsAndEarlyCloseGivesNoReward() throws Exception {
        video.scheduleInfoAtOffset(4500, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // a second first frame, as after a seek
        BBRewardVideoActivity player = load();
        // The second render start at 4.5 s has not restarted the count: 15 − 8.5 = 6.5 shows 6s.
        screen.waitSeconds(8.5);
        assertEquals("6s 后领取金币", countdown(player));
        screen.tap("ad_iv_video_close");
        screen.tap("关闭视频");
        // Closed before the end, so there is no complete or reward, and the media player has been
        // released.
        assertEquals("[load, show 7005, close]", events.toString());
        assertTrue(player.isFinishing());
        assertEquals(null, MediaPlayerControler.getInstance().getCurrMediaPlayer());
    }

    @Test
    public void aThirdPartyVideoWithoutFinishDialogStillRewards() throws Exception {
        // A 6 s video for pid 8305; the 7 s wait below runs past its end.
        ShadowMediaPlayer.MediaInfo xylm = new ShadowMediaPlayer.MediaInfo(6000, 0);
        xylm.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://svr.ssp.example/files/ad1.mp4"), xylm);
        load("8305");
        screen.waitSeconds(7);
        assertEquals("[load, show 8305, complete, reward]", events.toString());
        // This ad gets no finish dialog, yet the reward still comes.
        assertEquals(null, screen.dialog());
    }

    @Test
    public void aRewardVideoAsTheDispatchersFirstRequestShowsItsLoadingDialog() throws Exception {
        // Clearing the dispatcher's static instance makes this load its first request, which must
        // still show the loading dialog that load asserts.
        BBRequstDispatcher.instance = null; // no ad requested yet in this process
        load();
        assertEquals("[load, show 7005]", events.toString());
    }
}
