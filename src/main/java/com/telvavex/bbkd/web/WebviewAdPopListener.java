package com.telvavex.bbkd.web;

import com.telvavex.bbkd.entity.SchemeBean;

/**
 * Taps and failures of the popup and banner ads shown for the page.
 */
public interface WebviewAdPopListener {
    void onBtnClickCallback(SchemeBean schemeBean);

    void onBannerLoadFail(SchemeBean schemeBean);
}
