package com.telvavex.bbkd.web;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.telvavex.bbkd.entity.SchemeBean;

/**
 * Reward-video results for the page that asked for the video.
 */
public interface WebViewVideoAdListener {
    void onADClose(SchemeBean schemeBean, AdInfoBean adInfoBean);

    void onADRewardVerify(SchemeBean schemeBean, AdInfoBean adInfoBean);

    void onAdError(SchemeBean schemeBean, String msg);
}
