/*
 * Hosts a full-size TextureView and hands a Surface made from its texture to the shared
 * MediaPlayerControler, along with this view's measured size. After registering the surface it
 * notifies its OnVideoProgressListener, which in the splash layout starts the current video. On
 * every rendered frame it reports playback progress to that listener and seeks back to the start
 * when progress reaches exactly 1, so the video loops.
 */
package com.dravitro.adlibrary.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.adlibrary.sdk.video.MediaPlayerControler;
import com.dravitro.adlibrary.sdk.video.MediaPlayerWrapper;
import com.dravitro.adlibrary.utils.LogUtils;

public class BBAdVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static String TAG = BBAdVideoView.class.getSimpleName();
    /**
     * Rebuilt on each surface-available callback and set to null when the texture is destroyed.
     */
    public Surface mSurface;
    public TextureView mTextureView;
    public SurfaceTexture mSurfaceTexture;
    public OnVideoProgressListener onVideoProgressUpdateListener;
    public Context mContext;
    public BBAdVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Used by layout inflation; the one-argument constructor delegates here with no attributes.
     */
    public BBAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initTextureView();
    }


    /**
     * FrameLayout's default child params are match-parent, so the TextureView covers this whole
     * view.
     */
    private void initTextureView() {
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView);
    }

    public Surface getmSurface() {
        return mSurface;
    }


    public TextureView getmTextureView() {
        return mTextureView;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        LogUtils.i(TAG, "dispatchTouchEvent MotionEvent :" + event.getAction());
        return super.dispatchTouchEvent(event);
    }


    public MediaPlayer getCurrMediaPlayer() {
        return MediaPlayerControler.getInstance().getCurrMediaPlayer();
    }
    public MediaPlayerWrapper getCurrMediaPlayerWrapper() {
        return MediaPlayerControler.getInstance().getCurrMediaPlayerWrapper();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
        LogUtils.e(TAG, "onSurfaceTextureAvailable: " + surface.hashCode() + "__width:" + width + "__height:" + height);
        if (mSurfaceTexture != null) {
            // 复用已保存的SurfaceTexture
            mTextureView.setSurfaceTexture(mSurfaceTexture);
            mSurface = new Surface(mTextureView.getSurfaceTexture());
        } else {
            mSurface = new Surface(surface);
        }

        // Registers the surface before notifying the listener, the order the splash layout relies
        // on when it starts the player in its own callback.
        MediaPlayerControler.getInstance().setCurrentSurface(mSurface, mTextureView, getMeasuredWidth(), getMeasuredHeight());
        if (onVideoProgressUpdateListener != null) {
            onVideoProgressUpdateListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        LogUtils.e(TAG, "onSurfaceTextureSizeChanged: " + surface.hashCode() + "__width:" + width + "__height:" + height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        LogUtils.e(TAG, "onSurfaceTextureDestroyed: " + surface.hashCode());
        mSurface = null;
        // Returning true lets the framework release the SurfaceTexture, and the next available
        // callback builds a fresh Surface.
        return true;
    }

    /**
     * Runs once per rendered frame and does nothing while no listener is set, so without one the
     * video does not loop.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // 更新进度条
        if (onVideoProgressUpdateListener != null) {
            MediaPlayerWrapper mMediaPlayerWrapper = getCurrMediaPlayerWrapper();
            if (mMediaPlayerWrapper != null) {
                int currentPosition = mMediaPlayerWrapper.getCurrentPosition(); // 得到当前播放位置
                int totalDuration = mMediaPlayerWrapper.getTotalCurrent(); // 得到播放总进度
                LogUtils.e("onSurfaceTextureUpdated currentPosition : " + currentPosition + "__totalDuration:" + totalDuration);
                // Position over total, e.g. 7500 of 15000 gives 0.5; a total of 0 yields NaN or
                // infinity, which never equals 1.
                float progress = currentPosition / (float) totalDuration;

                onVideoProgressUpdateListener.onProgress(progress, currentPosition);

                // Exact equality: the loop triggers only on a frame whose position equals the
                // total.
                if (progress == 1.0f) { // 视频播放完毕,重新播放
                    getCurrMediaPlayer().seekTo(0);
                }
            }
        }
    }


    public void setOnVideoProgressUpdateListener(OnVideoProgressListener onVideoProgressUpdateListener) {
        this.onVideoProgressUpdateListener = onVideoProgressUpdateListener;
    }

    /**
     * BBAdSplashLayout implements this; onProgress receives the fraction played and the raw
     * current position.
     */
    public interface OnVideoProgressListener {
        void onProgress(float progress, long currentDuration);
        void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.i(TAG, "onVisibilityChanged visibility:" + visibility);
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

    /**
     * Only logs; the Surface reference is dropped in onSurfaceTextureDestroyed instead.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i(TAG, "onWindowVisibilityChanged hasWindowFocus :" + hasWindowFocus);
    }
}
