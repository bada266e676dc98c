// Stand-in for the GDT ad SDK (com.qq.e): answers from placeholders, fetches nothing.
package com.qq.e.ads.cfg;

/**
 * These builder setters ignore their arguments and build gives an empty VideoOption, unlike the
 * GDT SDK, whose VideoOption keeps the chosen settings.
 */
public class VideoOption {

    public static final class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static final class VideoPlayPolicy {
        public static final int AUTO = 1;
    }

    public static final class VideoADContainerRender {
        public static final int SDK = 1;
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
