// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.StandIn;

import standin.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * Answers count (at least one) ads titled 广告 whose desc names the position id and the ad's number; they are videos
     * for a position id with "video" in it, else images.
     */
    public void loadData(int count) {
        StandIn.answer(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                ads.add(new Data("广告 " + posId + " #" + (i + 1), posId.contains("video")));
            }
            listener.onADLoaded(ads);
        }, listener::onNoAD);
    }

    private static class Data implements NativeUnifiedADData {
        private final String desc;
        private final boolean video;
        private NativeADEventListener eventListener;

        Data(String desc, boolean video) {
            this.desc = desc;
            this.video = video;
        }

        @Override
        public int getAdPatternType() {
            return video ? 2 : 1;
        }

        @Override
        public String getImgUrl() {
            return "";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getTitle() {
            return "广告";
        }

        @Override
        public String getDesc() {
            return desc;
        }

        /** Puts the placeholder behind the container's views; exposure on attach, clicks from the given views. */
        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
            container.addView(AdPlaceholder.view(context, true, null, null), 0);
            AdPlaceholder.onShown(container, true, true, () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
            for (View v : clickableViews) {
                v.setOnClickListener(x -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        /** Plays while the media view is in a window: it completes after AdPlaceholder.LONG_VIDEO_MILLIS, and leaving the window stops it. */
        @Override
        public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
            view.addView(AdPlaceholder.view(view.getContext(), true, null, null));
            AdPlaceholder.playWhileAttached(view, listener::onVideoStart, listener::onVideoCompleted, listener::onVideoStop);
        }

        @Override
        public void destroy() {
            eventListener = null;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }
    }
}
