package com.telvavex.bbkd.web;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MyX5WebViewClient extends WebViewClient {
    private final IX5WebPageView pageView;

    public MyX5WebViewClient(IX5WebPageView pageView) {
        this.pageView = pageView;
    }

    /**
     * Every navigation, the page's mkyd:// calls included, goes to the page view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return pageView.isOpenThirdApp(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageView.onPageFinished(view, url);
    }

    /**
     * Serves the pages kept in the web cache; anything else loads as usual.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }
}
