/*
 * Singleton that owns the one active MediaPlayerWrapper and the Surface it should draw on. The
 * view side calls setCurrentSurface whenever its TextureView surface changes, which also rebinds
 * an existing player. initCurrentAdPlayer releases any earlier player before starting the next one
 * on the stored surface. The volume, stop and destroy calls do nothing while there is no player.
 */
package com.dravitro.adlibrary.sdk.video;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * 全局只有一个当前播放器，播放在最近一次登记的 Surface 上
 */
public class MediaPlayerControler {
    public static final MediaPlayerControler instance = new MediaPlayerControler();
    public MediaPlayerWrapper currWrapper;
    public Surface surface;
    public TextureView textureView;
    public int viewWidth;
    public int viewHeight;

    public static MediaPlayerControler getInstance() {
        return instance;
    }

    /**
     * 销毁旧的播放器，在当前 Surface 上准备并播放 url
     */
    public void initCurrentAdPlayer(String url) {
        destroyCurrentPlayer();
        currWrapper = new MediaPlayerWrapper();
        // If no surface has been registered yet, the player prepares without one and picks one up
        // on the next setCurrentSurface.
        currWrapper.play(url, surface);
    }

    public MediaPlayerWrapper getCurrMediaPlayerWrapper() {
        return currWrapper;
    }

    public MediaPlayer getCurrMediaPlayer() {
        return currWrapper == null ? null : currWrapper.getMediaPlayer();
    }

    public void setCurrentSurface(Surface surface, TextureView view, int viewWidth, int viewHeight) {
        this.surface = surface;
        this.textureView = view;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (currWrapper != null) {
            currWrapper.getMediaPlayer().setSurface(surface);
        }
    }

    public void openVolume() {
        if (currWrapper != null) {
            currWrapper.setVolume(1f);
        }
    }

    public void closeVolume() {
        if (currWrapper != null) {
            currWrapper.setVolume(0f);
        }
    }

    public void stopCurrentPlayer() {
        if (currWrapper != null) {
            currWrapper.stop();
        }
    }

    public void destroyCurrentPlayer() {
        if (currWrapper != null) {
            currWrapper.release();
            // Cleared so that later calls see no player rather than a released one.
            currWrapper = null;
        }
    }
}
