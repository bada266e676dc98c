/*
 * Shows a native ad as either a video view or an image, with a skip label that can run a
 * per-second countdown. Construction inflates the layout and wires clicks and the video progress
 * listener. It then picks video or image from the ad's data type and subtype, and for images posts
 * MSG_LOAD_IMAGE to a main-looper handler. Once the bitmap arrives, a countdown starts only if
 * notAllowSdkCountdown is false. It then ticks through MSG_COUNTDOWN until it reports
 * onAdTimeOver. Video playback goes through the MediaPlayerControler singleton: it starts when the
 * video surface becomes available and stops whenever this view stops being visible.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAppDownloadListener;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.sdk.BBNativeAd;
import com.dravitro.adlibrary.sdk.utils.AdClickJumpUtils;
import com.dravitro.adlibrary.sdk.video.MediaPlayerControler;
import com.dravitro.adlibrary.utils.ADImageUtil;
import com.dravitro.adlibrary.utils.LogUtils;

public class BBNativeAdLayout extends FrameLayout implements BBNativeAd, BBHandler.IMessage,
        BBAdVideoView.OnVideoProgressListener, View.OnClickListener {

    public static String TAG = "BBNativeAdLayout";
    public TextView skipView;
    public ImageView imageView;
    public BBAdVideoView mVideoView;
    /**
     * 倒计时
     */
    public final static int MSG_COUNTDOWN = 1;
    /**
     * Ticks remaining, lowered by one per MSG_COUNTDOWN. From 5 the label shows 4, 3, 2 and 1
     * before the ad times out.
     */
    public int countdown = 5;
    /**
     * 是否禁止 SDK 倒计时
     */
    public boolean notAllowSdkCountdown = true;
    /**
     * 加载图片
     */
    public final static int MSG_LOAD_IMAGE = 2;
    /**
     * Field initialisation creates the handler before initView runs, so refreshContent can post to
     * it; messages are handled on the main thread.
     */
    public BBHandler handler = new BBHandler(Looper.getMainLooper(), this);

    public AdInfoBean adInfo;
    public final Context context;
    public BBAppDownloadListener downloadListener;
    public AdInteractionListener interactionListener;

    public BBNativeAdLayout(@NonNull Context context, AdInfoBean adInfo) {
        super(context);
        this.context = context;
        this.adInfo = adInfo;
        initView();
    }

    @Override
    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    /**
     * Without adInfo nothing happens. Otherwise the listener is told first, then AdClickJumpUtils
     * gets the ad with the current downloadListener, possibly null.
     */
    private void handleAdClick() {
        if (adInfo != null) {
            if (null != interactionListener) {
                interactionListener.onAdClicked(adInfo);
            }
            AdClickJumpUtils.clickEven(context, adInfo, downloadListener);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.i(TAG, "onVisibilityChanged visibility:" + visibility);
        // Any non-visible state stops the player the MediaPlayerControler singleton holds as
        // current, whichever view started it. Becoming visible only notifies the listener, and no
        // page view is reported here.
        if (VISIBLE != visibility) {
            MediaPlayerControler.getInstance().stopCurrentPlayer();
        } else if (VISIBLE == visibility) {
            if (null != interactionListener) {
                interactionListener.onAdShow(adInfo);
            }
        }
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
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        LogUtils.i(TAG, "onWindowVisibilityChanged visibility:" + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i(TAG, "onWindowVisibilityChanged hasWindowFocus :" + hasWindowFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.i(TAG, "dispatchTouchEvent MotionEvent :" + ev.getAction());
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置控件
     */
    private void initView() {
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        View view = FrameLayout.inflate(context, R.layout.bb_ad_layout, this);
        imageView = view.findViewById(R.id.bb_iv_img);
        skipView = view.findViewById(R.id.bb_tv_skip);
        mVideoView = view.findViewById(R.id.bb_ad_videoview);
        // This view receives the video view's surface and progress callbacks, and
        // onSurfaceTextureAvailable is what starts playback.
        mVideoView.setOnVideoProgressUpdateListener(this);
        skipView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        skipView.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        // The flag is checked only once, here, so changing it later neither shows nor hides the
        // label.
        if (notAllowSdkCountdown) {
            skipView.setVisibility(GONE);
        }
        refreshContent();
        // Starts the label in its zero state, the skip text without a number, until a countdown
        // tick replaces it.
        setCoundown(0);
    }

    private void refreshContent() {
        if (adInfo != null) {
            if ("DEFAULT_VIDEO".equals(adInfo.getDataType()) ||
                    "video".equals(adInfo.getSubType())) {
                // The video view is shown but not started here; playback waits until its surface
                // is available.
                mVideoView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
            } else if ("DEFAULT_IMG".equals(adInfo.getDataType()) ||
                    "img".equals(adInfo.getSubType()) ||
                    ("DJS".equals(adInfo.getDataType()) && "img".equals(adInfo.getSubType()))) {
                mVideoView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                // Posting defers the image load to a later main-thread turn, after construction
                // has finished.
                Message message = new Message();
                message.what = MSG_LOAD_IMAGE;
                Bundle data = new Bundle();
                data.putString("url", adInfo.getUrl());
                message.setData(data);
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    @NonNull
    public View getNativeView() {
        return this;
    }

    @Override
    public void setInteractionListener(AdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void registerViewForInteraction(@NonNull ViewGroup container, AdInteractionListener interactionListener) {
    }

    @Override
    public void setDownloadListener(BBAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Logged for every message, image loads included.
        LogUtils.i(TAG, "开始倒计时:" + countdown);
        switch (msg.what) {
            case MSG_COUNTDOWN:
                // Uses pre-decrement: a tick at 1 becomes 0 and ends the countdown, while a tick
                // arriving at 0 drives the count to -1 and does nothing.
                if (--countdown == 0) {
                    setCoundown(countdown);
                    if (null != interactionListener) {
                        interactionListener.onAdTimeOver();
                        LogUtils.i(TAG, "播放时间到");
                    }
                    // Clears every pending message on this handler, any queued image load
                    // included, so no later tick can repeat onAdTimeOver.
                    handler.removeCallbacksAndMessages(null);

                } else if (countdown > 0) {
                    setCoundown(countdown);
                    // Each tick schedules the next one, so at most one tick from this chain is
                    // queued at a time.
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
                break;
            case MSG_LOAD_IMAGE:
                Bundle data = msg.getData();
                String urlStr = data.getString("url");
                loadImg(urlStr);
                break;
        }
    }

    @Override
    public void setNotAllowSdkCountdown() {
        // Only ever sets the flag to true. The flag is read when the image finishes loading, so
        // calling this before then stops the countdown from starting.
        this.notAllowSdkCountdown = true;
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        // Skip only notifies the listener; this method neither cancels the countdown nor stops the
        // player.
        if (id == R.id.bb_tv_skip) {
            if (null != interactionListener) {
                interactionListener.onAdSkip();
            }
        } else if (id == R.id.bb_iv_img) {
            handleAdClick();
        } else if (id != R.id.bb_iv_close && id == R.id.bb_ad_videoview) {
            handleAdClick();
        }
    }


    public void loadImg(String url) {
        ADImageUtil.loadImage(context, url, new ADImageUtil.OnLoadADImageListener() {
            @Override
            public void onLoadImageSuccess(Bitmap bitmap) {
                BBNativeAdLayout.this.setImageBitmap(bitmap);
                if (!isNotAllowSdkCountdown(BBNativeAdLayout.this)) {
                    // The first tick is sent at once, so the label jumps straight to 4 and the ad
                    // times out about four seconds after the image appears.
                    getHandler(BBNativeAdLayout.this).sendEmptyMessage(MSG_COUNTDOWN);
                }
            }

            // On failure nothing is shown and no countdown starts.
            @Override
            public void onLoadImageFailed(Drawable drawable) {

            }
        });
    }

    /**
     * Static accessors that the anonymous image callback uses to read this layout's flag and
     * handler.
     */
    public static boolean isNotAllowSdkCountdown(BBNativeAdLayout layout) {
        return layout.notAllowSdkCountdown;
    }

    public static BBHandler getHandler(BBNativeAdLayout layout) {
        return layout.handler;
    }

    /**
     * Zero shows the skip text alone. A positive count n shows n, a separator and the skip text,
     * so 3 becomes "3 | 跳过".
     */
    private void setCoundown(int countdown) {
        SpannableStringBuilder coundownText;
        if (countdown == 0) {
            coundownText = new SpannableStringBuilder(" 跳过 ");
        } else {
            coundownText = new SpannableStringBuilder(countdown + " | " + "跳过");
        }
        skipView.setText(coundownText);
    }

    public void setImageBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        LogUtils.i("onSurfaceTextureAvailable");
        // The player starts for the ads refreshContent shows in the video view. adInfo must be
        // non-null here.
        if ("DEFAULT_VIDEO".equals(adInfo.getDataType()) || "video".equals(adInfo.getSubType())) {
            MediaPlayerControler.getInstance().initCurrentAdPlayer(adInfo.getUrl());
        }
    }

    @Override
    public void onProgress(float progress, long duration) {
    }

    public BBAdVideoView getmVideoView() {
        return mVideoView;
    }

}
