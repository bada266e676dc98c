/*
 * Shows a sequence of splash ad creatives under one countdown that ticks once a second on the main
 * looper: images load through Glide and videos play through the shared MediaPlayerControler. The
 * countdown starts at 5 plus every creative's playSec. Each tick lowers the remaining seconds and
 * raises the elapsed seconds, and advanceAd switches to the next creative once elapsed time
 * reaches the summed play time of those already shown. The first tick is posted by showAdContent
 * for a video, or by the Glide callback for an image. Ticks wait while the window lacks focus; at
 * zero the skip text becomes a close label and onAdTimeOver is reported.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAppDownloadListener;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.sdk.BBSplashAd;
import com.dravitro.adlibrary.sdk.utils.AdClickJumpUtils;
import com.dravitro.adlibrary.sdk.video.MediaPlayerControler;
import com.dravitro.adlibrary.utils.LogUtils;

import java.util.List;

/**
 * @Name: 开屏广告
 */
public class BBAdSplashLayout extends FrameLayout implements BBSplashAd, BBHandler.IMessage, BBAdVideoView.OnVideoProgressListener, View.OnClickListener {
    public static String TAG = BBAdSplashLayout.class.getSimpleName();
    public static final int MSG_COUNTDOWN = 1;  // 倒计时消息
    public static final int MSG_LOAD_IMAGE = 2; // 加载图片消息
    public final Context context;
    public ImageView adImageView; // 广告图片
    public BBAdVideoView mVideoView; // 广告视频
    public TextView skipTextView; // 跳过广告的文字
    public BBAdSLot adSlot;
    public BBAdNative.SplashAdListener splashListener;
    /**
     * Starts as the first list entry and is replaced by advanceAd; clicks, impression reports,
     * onAdShow and getAdInfo all use whichever creative it holds at that moment.
     */
    public AdInfoBean currentAd; // 当前播放的广告
    public List<AdInfoBean> adList; // 需要播放的广告列表
    public BBAppDownloadListener downloadListener; // A callback to the client code.
    public ImageView closeImageView; // 广告关闭按钮
    public boolean isAdReady = false;
    /**
     * One-based: the creative on screen is adList.get(playIndex - 1), and loadImage lets only
     * playIndex 1 start the countdown.
     */
    public int playIndex = 1; // 当前播放的广告索引，默认为1
    /**
     * Remaining seconds; initView adds every creative's playSec to this starting 5, so creatives
     * of 3 s and 4 s give 12.
     */
    public int countdownSec = 5; // 倒计时需要计算素材的时长，默认5s
    /**
     * Counts only ticks taken while the window had focus; advanceAd compares it with cumulative
     * play times and setCoundown with the slot's skip time.
     */
    public int elapsedSec = 0; // 已经播放的素材时长
    /**
     * Set by dispatchWindowFocusChanged; while false each tick only reschedules itself, so the
     * countdown pauses.
     */
    public boolean isWindowFocused = true; // 是否获得焦点

    /**
     * Throws if mList is empty, because its first entry becomes currentAd. The handler field is
     * already assigned here, since Java runs field initializers before the constructor body, so
     * initView can post messages.
     */
    public BBAdSplashLayout(Context context, BBAdSLot adSlot, List<AdInfoBean> mList, BBAdNative.SplashAdListener splashAdListener) {
        super(context);
        this.context = context;
        this.adSlot = adSlot;
        this.currentAd = mList.get(0);
        this.adList = mList;
        this.splashListener = splashAdListener;
        initView();
    }

    /**
     * Bound to the main looper, so ticks and image loads run on the UI thread that owns these
     * views; onDetachedFromWindow clears its queue.
     */
    public BBHandler handler = new BBHandler(Looper.getMainLooper(), this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_COUNTDOWN: // 倒计时
                // The tick is re-posted unchanged, so neither counter moves until focus returns.
                if (!isWindowFocused) {
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    return;
                }
                countdownSec--;
                elapsedSec++;
                if (countdownSec == 0) {
                    setCoundown(countdownSec);
                    // 播放时间到通知上层
                    if (splashListener != null) {
                        splashListener.onAdTimeOver();
                        LogUtils.i(TAG, "播放时间到");
                    }
                    // Clears queued ticks and image loads and posts no new tick, so the countdown
                    // ends here.
                    handler.removeCallbacksAndMessages(null);
                } else if (countdownSec > 0) {
                    setCoundown(countdownSec);
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    // Runs after the counters move, so with creatives of 3 s and 4 s the switch
                    // happens on the tick that makes elapsedSec 3; the tick that reaches zero
                    // never calls it.
                    advanceAd();
                }
                break;
            case MSG_LOAD_IMAGE:
                String imgUrl = msg.getData().getString("url");
                LogUtils.i(TAG, "开始加载图片:" + imgUrl);
                loadImage(imgUrl);
                break;
            default:
                break;
        }
    }

    /**
     * 当前素材播放时间到后切换到下一个素材
     */
    private void advanceAd() {
        if (adList == null) return;
        // The last creative stays on screen until the countdown ends.
        if (playIndex >= adList.size()) return;
        // 计算出需要播放的时间
        int playSec = 0;
        // Sums playSec over creatives 1 to playIndex, giving the elapsed time at which the current
        // one ends: 3 for the first of 3 s and 4 s, 7 for the second.
        for (int i = 0; i < playIndex; i++) {
            playSec += adList.get(i).getPlaySec();
        }

        LogUtils.i("已经播放时长" + elapsedSec + "_需要切换素材时长：" + playSec + "_当前播放素材：" + playIndex);

        // 当前素材时间到
        if (elapsedSec == playSec) {
            playIndex += 1;
            if (playIndex <= adList.size()) {
                // 设置当前广告
                currentAd = adList.get(playIndex - 1);
                if ("video".equals(currentAd.getSubType())) {
                    // A shown video view already has its surface; a hidden one starts the player
                    // in onSurfaceTextureAvailable once it is shown.
                    if (mVideoView.getVisibility() == VISIBLE) {
                        MediaPlayerControler.getInstance().initCurrentAdPlayer(currentAd.getUrl());
                    }
                    mVideoView.setVisibility(VISIBLE);
                    adImageView.setVisibility(GONE);
                } else {
                    // An image after a video takes the video view's place.
                    if (mVideoView.getVisibility() == VISIBLE) {
                        MediaPlayerControler.getInstance().stopCurrentPlayer();
                        mVideoView.setVisibility(GONE);
                        adImageView.setVisibility(VISIBLE);
                    }
                    // playIndex is above 1 here, so the Glide callbacks start no second tick chain
                    // and only report the impression.
                    loadImage(adList.get(playIndex - 1).getUrl());
                }
            }
        }

    }

    /**
     * Zero gives a clickable close label; past the slot's skip time, the seconds plus a close
     * word; otherwise only the seconds, not clickable. With no adSlot the label stays unclickable
     * until zero.
     */
    private void setCoundown(int sec) {
        SpannableStringBuilder stringBuilder;
        if (sec == 0) {
            stringBuilder = new SpannableStringBuilder(" 关闭 ");
            skipTextView.setClickable(true);
        } else {
            // Strictly greater: with a skip time of 2 the close word first appears when elapsedSec
            // is 3.
            if (adSlot != null && elapsedSec > adSlot.getSkipTime()) {
                skipTextView.setClickable(true);
                stringBuilder = new SpannableStringBuilder(sec + "秒 关闭");
                // length - 2 leaves out the two close characters, so for "7秒 关闭" indexes 0 to 3
                // color the number, the seconds mark and the space.
                stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF26DF8C")), 0, stringBuilder.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                stringBuilder = new SpannableStringBuilder(sec + "秒");
                skipTextView.setClickable(false);
            }
        }
        skipTextView.setText(stringBuilder);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Fills the parent; inflating with this as root adds the layout's children straight into
        // this FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View v = FrameLayout.inflate(context, R.layout.bb_splash_ad_layout, this);
        adImageView = v.findViewById(R.id.bb_iv_img);
        closeImageView = v.findViewById(R.id.bb_iv_splash_close);
        skipTextView = v.findViewById(R.id.bb_tv_skip);
        mVideoView = v.findViewById(R.id.bb_ad_videoview);
        mVideoView.setOnVideoProgressUpdateListener(this);
        skipTextView.setOnClickListener(this);
        adImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        showAdContent();
        if (adList != null && adList.size() > 0) {
            for (AdInfoBean ad : adList) {
                countdownSec += ad.getPlaySec();
            }
            playIndex = 1;
            // Runs after setOnClickListener, which makes the skip text clickable; setCoundown then
            // sets clickability itself, so skipping stays disabled until the skip time passes.
            setCoundown(countdownSec);
        }
    }

    /**
     * 加载广告内容
     */
    private void showAdContent() {
        if (currentAd != null) {
            // For subtypes other than video, img or KAIPING, neither view is switched and no tick
            // is posted.
            if ("video".equals(currentAd.getSubType())) {
                // 视频素材
                mVideoView.setVisibility(VISIBLE);
                adImageView.setVisibility(GONE);
                // A video has no image callback to start the countdown, so it starts here.
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            } else if ("img".equals(currentAd.getSubType()) || "KAIPING".equals(currentAd.getSubType())) {
                // 图片素材
                mVideoView.setVisibility(GONE);
                adImageView.setVisibility(VISIBLE);
                // Posting the load defers it to a later main-looper pass, after the constructor
                // has returned.
                Message msg = new Message();
                msg.what = MSG_LOAD_IMAGE;
                Bundle bundle = new Bundle();
                bundle.putString("url", currentAd.getUrl());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(String imgUrl) {
        // Returning false from both callbacks lets Glide update adImageView itself.
        Glide.with(context).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Later images load while ticks already run; starting another chain would make
                // each second count twice.
                if (playIndex == 1) {
                    // 图片加载失败，同样开始倒计时
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (playIndex == 1) {
                    // 图片加载成功，开始倒计时
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                // Reports whichever creative is current when the image arrives.
                ADRequstDispatcher.reportPv(currentAd);
                return false;
            }
        }).into(adImageView);
    }

    /**
     * 广告点击事件处理
     */
    private void handleAdClick() {
        // downloadListener is null unless setDownloadListener was called before the click.
        if (currentAd != null) {
            if (splashListener != null) {
                // 广告创意点击事件回调
                splashListener.onAdClicked(currentAd);
            }
            AdClickJumpUtils.clickEven(context, currentAd, downloadListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.i(TAG, "dispatchTouchEvent MotionEvent :" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    public BBAdVideoView getmVideoView() {
        return mVideoView;
    }

    /**
     * Empty: progress is ignored and only the countdown drives switching.
     */
    @Override
    public void onProgress(float progress, long currentDuration) {
    }

    public void setDrawable(Drawable d) {
        adImageView.setImageDrawable(d);
    }

    public void setImageBitmap(Bitmap bitmap) {
        adImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public AdInfoBean getAdInfo() {
        return currentAd;
    }

    @NonNull
    @Override
    public View getSplashView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.i(TAG, "onVisibilityChanged visibility:" + visibility);
        // Android also calls this when an ancestor's visibility changes, so onAdShow can fire more
        // than once; hiding stops the shared player for any creative.
        if (visibility != VISIBLE) {
            MediaPlayerControler.getInstance().stopCurrentPlayer();
        } else if (visibility == VISIBLE) {
            if (splashListener != null) {
                splashListener.onAdShow(currentAd);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.i(TAG, "onWindowVisibilityChanged visibility:" + visibility);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow");
        // A removed splash counts no further, so no tick or onAdTimeOver follows its removal.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i(TAG, "onWindowVisibilityChanged hasWindowFocus :" + hasWindowFocus);
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
        // Read by every countdown tick; losing focus pauses the countdown rather than ending it.
        isWindowFocused = hasFocus;
        LogUtils.i(TAG, "闪屏是否是当期页:" + hasFocus);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reached only while setCoundown has left the skip text clickable.
        if (id == R.id.bb_tv_skip) {
            if (splashListener != null) {
                splashListener.onAdSkip();
            }
        } else if (id == R.id.bb_iv_img) {
            handleAdClick();
        } else if (id != R.id.bb_iv_close && id == R.id.bb_ad_videoview) {
            // 视频点击
            handleAdClick();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.i("onSurfaceTextureAvailable");
        if ("video".equals(currentAd.getSubType())) {
            // 当前素材为视频
            MediaPlayerControler.getInstance().initCurrentAdPlayer(currentAd.getUrl());
        }
    }
}
