/*
 * Owns one MediaPlayer from construction to release, and the constructor registers the wrapper for
 * all six of its callbacks. play sets the source and surface and prepares asynchronously.
 * onPrepared marks the player prepared, starts playback and starts the one-second position task.
 * Every player callback is re-posted to mainHandler, and release removes every pending post before
 * freeing the player.
 */
package com.dravitro.adlibrary.sdk.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dravitro.adlibrary.utils.LogUtils;

/**
 * 包装一个 MediaPlayer：准备好后自动播放，所有回调都 post 到主线程，
 * 回调时才读取监听，所以 init 之后再设置的监听也能收到。
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {
    public static final String TAG = "MediaPlayerWrapper";
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * All listener calls go through this main-looper handler, whatever thread the player callback
     * came on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public VideoStateListener videoStateListener;
    public MainThreadMediaPlayerListener mainThreadListener;
    /**
     * True between onPrepared and stop or release. It guards the position and duration reads,
     * which return 0 while it is false.
     */
    public boolean prepared = false;

    /**
     * 播放中每秒通知一次播放位置
     */
    public final Runnable playTimeTask = new Runnable() {
        @Override
        public void run() {
            // Skips the notice while the player is not playing but still reschedules itself, so
            // the loop runs until stop, onCompletion, onError or release removes it.
            if (videoStateListener != null && mediaPlayer.isPlaying()) {
                videoStateListener.onVideoPlayTimeChanged(mediaPlayer.getCurrentPosition());
            }
            mainHandler.postDelayed(this, 1000);
        }
    };

    public MediaPlayerWrapper() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void play(String url, Surface surface) {
        try {
            mediaPlayer.setDataSource(url);
            // With a null surface the player prepares without a display. A surface can be attached
            // later through getMediaPlayer().
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(TAG, "play " + url + " : " + e);
            // Synchronous failures such as a bad url take the same onError route as player errors:
            // what is MEDIA_ERROR_UNKNOWN and extra is 0.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation and after stop or release, so callers need no state check.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * 视频总时长，单位毫秒
     */
    public int getTotalCurrent() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume, volume);
    }

    public void setVideoStateListener(VideoStateListener listener) {
        videoStateListener = listener;
    }

    public void setMainThreadMediaPlayerListener(MainThreadMediaPlayerListener listener) {
        mainThreadListener = listener;
    }

    public void stop() {
        // Removed first so that no position notice fires after stopping.
        mainHandler.removeCallbacks(playTimeTask);
        // Only a prepared player is stopped, and only then is the stopped notice posted, so a
        // second stop call does nothing.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onVideoStoppedMainThread();
                    }
                }
            });
        }
    }

    public void release() {
        // A null token removes every pending post, including queued listener notices and the
        // position task.
        mainHandler.removeCallbacksAndMessages(null);
        prepared = false;
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start so position reads work from the first tick.
        prepared = true;
        mp.start();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onVideoPreparedMainThread();
                }
            }
        });
        // Posted rather than run directly, so the first position notice comes after the prepared
        // notice in queue order.
        mainHandler.post(playTimeTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mainHandler.removeCallbacks(playTimeTask);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onVideoCompletionMainThread();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onBufferingUpdateMainThread(percent);
                }
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        mainHandler.removeCallbacks(playTimeTask);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onErrorMainThread(what, extra);
                }
            }
        });
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onVideInfo(mp, what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainThreadListener != null) {
                    mainThreadListener.onVideoSizeChangedMainThread(width, height);
                }
            }
        });
    }

    /**
     * Receives the playback position in milliseconds about once a second while the video plays.
     */
    public interface VideoStateListener {
        void onVideoPlayTimeChanged(int currentPosition);
    }

    /**
     * Every method runs on the main thread, posted from the matching player callback. The stopped
     * and prepared notices come from stop and onPrepared.
     */
    public interface MainThreadMediaPlayerListener {
        void onVideoCompletionMainThread();

        void onBufferingUpdateMainThread(int percent);

        void onErrorMainThread(int what, int extra);

        /**
         * what 为 3（MEDIA_INFO_VIDEO_RENDERING_START）时画面开始渲染
         */
        void onVideInfo(MediaPlayer mp, int what, int extra);

        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoStoppedMainThread();
    }
}
