/*
 * Shows a reward video ad full screen and drives its countdown, reward, close flow and tracking
 * reports. The ad comes from the "AdData" intent extra and the listener from
 * InteractionListenerManger, with a static field carrying the listener over an instance-state
 * save. Playback starts only when the video view's surface texture is ready:
 * onSurfaceTextureAvailable sets up the shared MediaPlayerControler player and registers this
 * activity for its state and main-thread callbacks. Rendering start begins a one-second countdown
 * on a main-looper BBHandler and reports view links. Completion grants the reward, and the close
 * button either ends the ad or, while the video plays, asks first through a dialog.
 */
package com.dravitro.adlibrary.sdk.core.activity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.dialog.RewardVideoFinishDialog;
import com.dravitro.adlibrary.dialog.VideoCloseHintDialog;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.sdk.InteractionListenerManger;
import com.dravitro.adlibrary.sdk.utils.AdClickJumpUtils;
import com.dravitro.adlibrary.sdk.video.MediaPlayerControler;
import com.dravitro.adlibrary.sdk.video.MediaPlayerWrapper;
import com.dravitro.adlibrary.sdk.view.BBAdVideoView;
import com.dravitro.adlibrary.utils.LogUtils;

public class BBRewardVideoActivity extends  Activity implements BBAdVideoView.OnVideoProgressListener, View.OnClickListener, BBHandler.IMessage, MediaPlayerWrapper.VideoStateListener, MediaPlayerWrapper.MainThreadMediaPlayerListener {

    /**
     * Static so that it outlives the activity instance. onSaveInstanceState parks the listener
     * here, and a recreated onCreate takes it back and clears it when the manager returns none.
     */
    public static BBAdNative.RewardVideoAdListener pendingListener;
    public BBAdVideoView videoView;
    public BBAdNative.RewardVideoAdListener listener;
    public ImageView closeView;
    public CheckBox voiceCheckBox;
    public TextView countdownView;
    /**
     * Bound to the main looper, so handleMessage and the countdown view updates run on the UI
     * thread whichever thread sends the message.
     */
    public BBHandler handler = new BBHandler(Looper.getMainLooper(), this);
    public boolean countdownStarted = false;
    public static final int MSG_COUNTDOWN = 1;
    /**
     * Seconds left on the countdown. It stays 0 when the ad data has no positive seconds; the
     * first tick then makes it -1 and no countdown text is set.
     */
    public int countdownSeconds = 0;
    public String countdownText ="";
    public  AdInfoBean adInfo;
    public  RelativeLayout rootLayout;
    /**
     * Each tick decrements first, so the first value shown is one less than the start. Example:
     * starting at 3, ticks show 2, then 1 a second later; at 0 the view is hidden and all pending
     * messages are removed, which ends the chain.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_COUNTDOWN) {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                updateCountdown(countdownSeconds);
                handler.removeCallbacksAndMessages(null);
            } else if (countdownSeconds > 0) {
                updateCountdown(countdownSeconds);
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbreward_video);
        LogUtils.i("onCreate");
        adInfo = (AdInfoBean) getIntent().getSerializableExtra("AdData");
        // Optional suffix for the countdown text; when it is empty or null, only the seconds are
        // shown.
        countdownText = getIntent().getStringExtra("CoundownDes");
        if (adInfo !=null&& adInfo.getSeconds()>0) {
            countdownSeconds = adInfo.getSeconds();
        }
        videoView = findViewById(R.id.bb_ad_videoview);
        closeView = findViewById(R.id.ad_iv_video_close);
        voiceCheckBox = findViewById(R.id.ad_cb_video_voice);
        countdownView = findViewById(R.id.ad_tv_video_coundown);
        rootLayout =findViewById(R.id.rlRootRewardVideo);
        voiceCheckBox.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Only for third-party XYLM ads does a tap anywhere on the root layout count as an ad
        // click.
        if (adInfo.getDataType().equals("THIRD_AD")&&adInfo.getThirdAdPlatforms().equals("XYLM")){
            rootLayout.setOnClickListener(this);
        }
        videoView.setOnVideoProgressUpdateListener(this);
        listener = InteractionListenerManger.getInstance().getListener();
        // A non-null bundle means the activity is being recreated. The static pendingListener then
        // stands in for a listener the manager no longer returns.
        if (savedInstanceState != null) {
            if (listener == null) {
                listener = pendingListener;
                pendingListener = null;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtils.i("onSaveInstanceState");
        pendingListener = listener;
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onProgress(float progress, long currentTime) {
        LogUtils.i("progress:" + progress + "_currentTime=" + currentTime);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.i("onSurfaceTextureAvailable_width:" + width + "_height=" + height);
        // onADShow fires before the player is created; without ad data nothing plays.
        if (adInfo != null) {
            if (listener != null) {
                listener.onADShow(adInfo);
            }
            // The player belongs to the shared MediaPlayerControler, not this activity, which is
            // why the close paths call destroyCurrentPlayer before finishing.
            MediaPlayerControler.getInstance().initCurrentAdPlayer(adInfo.getUrl());
            MediaPlayerControler.getInstance().getCurrMediaPlayerWrapper()
                    .setVideoStateListener(this);
            MediaPlayerControler.getInstance().getCurrMediaPlayerWrapper().setMainThreadMediaPlayerListener(this);
        }
    }

    @Override
    public void onVideoPlayTimeChanged(int currentPosition) {
    }



    @Override
    public void onVideoCompletionMainThread() {
        LogUtils.i("onVideoCompletionMainThread 播放完成");
        if (listener != null) {
            listener.onVideoComplete(adInfo);
        }
        // Reward paths: a third-party XYLM ad with secondary file, title and description shows the
        // finish dialog, which grants the reward. Other third-party ads get onRewardVerify
        // directly, and all non-third-party ads show the dialog. Each path grants the reward once
        // per completion.
        if(adInfo.getDataType().equals("THIRD_AD")){
            if(adInfo.getThirdAdPlatforms().equals("XYLM")&&!TextUtils.isEmpty(adInfo.getSecondaryFile())&&!TextUtils.isEmpty(adInfo.getSecondaryTitle())&&!TextUtils.isEmpty(adInfo.getSecondaryDesc())){
                showRewardFinishDialog();
            } else if (listener != null) {
                listener.onRewardVerify(adInfo); //播放完成给奖励，没有弹窗可展示
            }
        }else {
            showRewardFinishDialog();
        }
        // End-of-video monitor links are reported after the reward decision, whichever path was
        // taken.
        if (adInfo!=null&&adInfo.getVideoEndMonitorLink()!=null&&adInfo.getVideoEndMonitorLink().size()>0){
            ADRequstDispatcher.reportUrl(adInfo.getVideoEndMonitorLink());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_iv_video_close) {
            // Closing while the video plays pauses it and asks for confirmation. When it is not
            // playing, for example after completion, the ad closes at once.
            if (MediaPlayerControler.getInstance().getCurrMediaPlayer().isPlaying()) {
                showCloseHintDialog();
            } else {
                if (listener != null) {
                    listener.onADClose(adInfo);
                }
                MediaPlayerControler.getInstance().destroyCurrentPlayer();
                finish();
            }

        } else if (v.getId() == R.id.ad_cb_video_voice) {
            // The checkbox has already toggled when onClick runs, so its new state selects the
            // volume.
            if (voiceCheckBox.isChecked()) {
                MediaPlayerControler.getInstance().openVolume();
            } else {
                MediaPlayerControler.getInstance().closeVolume();
            }
        } else if (v.getId() == R.id.rlRootRewardVideo) {
            AdClickJumpUtils.clickEven(this,adInfo,null);
        }
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
        LogUtils.i("onBufferingUpdateMainThread  percent" + percent);
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
        LogUtils.i("onErrorMainThread ");
    }

    @Override
    public void onVideInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.i("onVideInfo what:" + what);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The flag lets only the first rendering start launch the countdown, while the begin
            // links and pv below are reported on every rendering-start event.
            if (!countdownStarted) {
                countdownStarted = true;
                handler.sendEmptyMessage(MSG_COUNTDOWN);
            }
            if (adInfo!=null&&adInfo.getVideoBeginMonitorLink()!=null&&adInfo.getVideoBeginMonitorLink().size()>0){
                ADRequstDispatcher.reportUrl(adInfo.getVideoBeginMonitorLink());
            }
            ADRequstDispatcher.reportPv(adInfo);
            // XYLM 广告以视频实际时长作为倒计时
            if (adInfo.getDataType().equals("THIRD_AD")&&adInfo.getThirdAdPlatforms().equals("XYLM")){
                 if (videoView!=null&&videoView.getCurrMediaPlayer()!=null){
                     // Example: a 15500 ms video gives 15. This replaces the seconds from the ad
                     // data as the value the countdown decrements.
                     countdownSeconds = videoView.getCurrMediaPlayer().getDuration() / 1000;
                 }
            }
        }
    }

    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
        LogUtils.i("onVideoSizeChangedMainThread width:" + width);
    }

    @Override
    public void onVideoPreparedMainThread() {
        LogUtils.i("onVideoPreparedMainThread ");
    }

    @Override
    public void onVideoStoppedMainThread() {
        LogUtils.i("onVideoStoppedMainThread ");
        // Reports the break monitor links each time the player reports a stop.
        if (adInfo!=null&&adInfo.getVideoBreadMonitorLink()!=null&&adInfo.getVideoBreadMonitorLink().size()>0){
            ADRequstDispatcher.reportUrl(adInfo.getVideoBreadMonitorLink());
        }
    }

    /**
     * At 0 the view is hidden with empty text. Otherwise it shows, for example, "5s 后领取" followed
     * by countdownText, or "5s " when there is no suffix.
     */
    private void updateCountdown(int prorgress) {
        SpannableStringBuilder timeSpan = null;
        if (prorgress == 0) {
            timeSpan = new SpannableStringBuilder();
            countdownView.setVisibility(View.GONE);
        } else {
            countdownView.setVisibility(View.VISIBLE);
            String text;

            if (!TextUtils.isEmpty(countdownText)) {
                text = prorgress + "s 后领取" + countdownText;
            } else {
                text = prorgress + "s ";
            }
            timeSpan = new SpannableStringBuilder(text);
        }
        countdownView.setText(timeSpan);
    }

    /**
     * 显示奖励完成弹窗
     */
    private void showRewardFinishDialog(){
        // The reward is granted and pvEnd is reported as soon as the dialog appears, not when a
        // button is pressed. "Look again" only dismisses the dialog, and "detail" follows the ad
        // click before dismissing.
        RewardVideoFinishDialog rewardVideoFinishDialog = new RewardVideoFinishDialog(this);
        rewardVideoFinishDialog.setAdData(adInfo);
        rewardVideoFinishDialog.show();
        rewardVideoFinishDialog.setClickListener(new RewardVideoFinishDialog.DialogClickListener() {
            @Override
            public void lookAgainClick() {
                rewardVideoFinishDialog.dismiss();
            }
            @Override
            public void detailClick() {
                AdClickJumpUtils.clickEven(BBRewardVideoActivity.this,adInfo,null);
                rewardVideoFinishDialog.dismiss();
            }
        });
        if (listener != null) {
            listener.onRewardVerify(adInfo); //播放完成给奖励
        }
        if (adInfo!=null&&!TextUtils.isEmpty(adInfo.getPvEnd())){
            ADRequstDispatcher.reportUrl(adInfo.getPvEnd());
        }
    }

    /**
     * 显示广告提前关闭弹窗
     */
    private void showCloseHintDialog(){
        // The dialog is shown and then the player pauses, and both choices dismiss it. Left closes
        // the ad without a reward and finishes the activity; right resumes the same player.
        VideoCloseHintDialog videoCloseHintDialog = new VideoCloseHintDialog(this);
        videoCloseHintDialog.show();
        MediaPlayerControler.getInstance().getCurrMediaPlayer().pause();
        videoCloseHintDialog.setClickListener(new VideoCloseHintDialog.DialogClickListener() {
            @Override
            public void leftClick() {//没有奖励
                // Calling onADClose without onRewardVerify marks an early close with no reward.
                if (listener != null) {
                    listener.onADClose(adInfo);
                }
                MediaPlayerControler.getInstance().destroyCurrentPlayer();
                videoCloseHintDialog.dismiss();
                finish();
            }

            @Override
            public void rightClick() {
                videoCloseHintDialog.dismiss();
                MediaPlayerControler.getInstance().getCurrMediaPlayer().start();
            }
        });

    }
}
