/*
 * Describes a single ad request: the ad position and app it is for, the size and aspect ratio
 * wanted, splash settings, render mode, reward details, how many ads to load, and the views and
 * container used when showing the result. Instances are filled through the nested Builder, whose
 * build() copies each builder field into a new BBAdSLot. All fields are public, so code can still
 * change them afterwards, and setAdInfoBean replaces the attached AdInfoBean that way.
 */
package com.dravitro.adlibrary.sdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.view.BBNativeAdContainer;

import java.io.Serializable;
import java.util.List;

public class BBAdSLot implements Serializable {

    //注:代码位ID
    public String AdPid;
    public String appId;

    //注：开屏固定位置定义
    public FrameLayout adVidew;
    public int skipTime;

    //注:渲染模式：默认为模版渲染 但同时有两种模式存在
    public boolean isSelfRendering;

    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_CACHED_SPLASH = 2;
    public static final int TYPE_BANNER = 3;
    public static final int TYPE_FULL_SCREEN_VIDEO = 4;

    /**
     * width and height can be set one at a time or together through Builder.setImageAcceptedSise.
     * ratioWidth and ratioHeight are separate fields and are not derived from them: setting 600 by
     * 300 leaves both ratio fields at 0 unless they are set explicitly.
     */
    public int width;
    public int height;
    public int ratioWidth;
    public int ratioHeight;

    public int countDown;

    public List<View> clickableViews;
    public BBNativeAdContainer adContainer;

    public String rewardName;
    public int rewardAmount;
    /**
     * Like every int field here, this is 0 when the builder never set it.
     */
    public int loadDataCount;
    /**
     * It may come from the builder or be replaced later by setAdInfoBean, so readers see whichever
     * value was assigned last.
     */
    public AdInfoBean adInfoBean;

    public BBNativeAdContainer getAdContainer() {
        return adContainer;
    }


    public AdInfoBean getAdInfoBean() {
        return adInfoBean;
    }

    public String getAdPid() {
        return AdPid;
    }

    public FrameLayout getAdVidew() {
        return adVidew;
    }

    public String getAppId() {
        // TextUtils.isEmpty treats null and "" alike, so this getter never returns null, and an
        // unset appId comes back as "".
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        return appId;
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public int getCountDown() {
        return countDown;
    }

    public int getHeight() {
        return height;
    }

    public int getLoadDataCount() {
        return loadDataCount;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSelfRendering() {
        return isSelfRendering;
    }

    public void setAdInfoBean(AdInfoBean adInfoBean) {
        this.adInfoBean = adInfoBean;
    }

    /**
     * Every field starts at the Java default (0, false or null), and build() copies whatever was
     * set without any checks, so a slot with no adPid still builds. Calls overwrite one another,
     * so the last call wins: setImageAcceptedSise(600, 300) followed by setWidth(640) yields 640
     * by 300.
     */
    public static class Builder{
        //注:代码位ID
        public String adPid;
        public String appId;

        //注：开屏固定位置定义
        public FrameLayout adVidew;
        public int skipTime;

        //注:渲染模式：默认为模版渲染 但同时有两种模式存在
        public boolean selfRendering;

        public int width;
        public int height;
        public int ratioWidth;
        public int ratioHeight;

        public int countDown;
        public AdInfoBean adInfoBean;


        public List<View> clickableViews;
        public BBNativeAdContainer adContainer;
        public String rewardName;
        public int rewardAmount;
        public int loadDataCount;



        public Builder() {
        }

        public Builder setAdContainer(BBNativeAdContainer adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setAdInfoBean(AdInfoBean adInfoBean) {
            this.adInfoBean = adInfoBean;
            return this;
        }




        public Builder setAdPid(String adPid) {
            this.adPid = adPid;
            return this;
        }

        public Builder setAdVidew(FrameLayout adVidew) {
            this.adVidew = adVidew;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setClickableViews(List<View> clickableViews) {
            this.clickableViews = clickableViews;
            return this;
        }

        public Builder setCountDown(int countDown) {
            this.countDown = countDown;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setImageAcceptedSise(int width, int height) {
            this.width = width;
            this.height = height;
            return this;

        }

        public Builder setLoadDataCount(int loadDataCount) {
            this.loadDataCount = loadDataCount;
            return this;
        }

        public Builder setRatioHeight(int ratioHeight) {
            this.ratioHeight = ratioHeight;
            return this;
        }

        public Builder setRatioWidth(int ratioWidth) {
            this.ratioWidth = ratioWidth;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setSelfRendering(boolean selfRendering) {
            this.selfRendering = selfRendering;
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public BBAdSLot build() {
            // Each call makes a new slot, so one builder can produce several. Those slots share
            // the same clickableViews list, container and view references, because the references
            // are assigned rather than copied.
            BBAdSLot adSlot = new BBAdSLot();
            adSlot.appId = appId;
            adSlot.AdPid = adPid;
            adSlot.height = height;
            adSlot.width = width;
            adSlot.countDown = countDown;
            adSlot.adInfoBean = adInfoBean;
            adSlot.ratioHeight = ratioHeight;
            adSlot.ratioWidth = ratioWidth;
            adSlot.rewardName = rewardName;
            adSlot.rewardAmount = rewardAmount;
            // The builder's selfRendering becomes the slot's isSelfRendering and stays false
            // unless setSelfRendering(true) was called.
            adSlot.isSelfRendering = selfRendering;
            adSlot.loadDataCount = loadDataCount;
            adSlot.clickableViews = clickableViews;
            adSlot.adContainer = adContainer;
            adSlot.adVidew = adVidew;
            adSlot.skipTime = skipTime;

            return adSlot;
    }}

}
