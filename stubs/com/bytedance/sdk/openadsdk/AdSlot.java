// Stand-in for the CSJ (com.bytedance) ad SDK: the builder keeps what the placeholder ads use (code id, express size, count, reward).
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    public String codeId;
    /** Express size in dp. */
    public float expressViewWidth;
    public float expressViewHeight;
    public int adCount;
    public String rewardName;
    public int rewardAmount;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Drops the value, unlike the SDK's AdSlot, which keeps it for its getters;
         * setImageAcceptedSize, setUserID, setMediaExtra and setOrientation drop theirs too.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userID) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
