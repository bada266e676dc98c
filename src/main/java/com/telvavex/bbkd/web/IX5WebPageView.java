package com.telvavex.bbkd.web;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.telvavex.bbkd.entity.SchemeBean;
import com.tencent.smtt.sdk.WebView;

/**
 * What the web view offers its clients (MyX5WebViewClient, MyX5WebChromeClient) and the bridge.
 */
public interface IX5WebPageView {

    void startProgress(int progress);

    void onReceivedTitle(WebView webView, String title);

    void fullViewAddView(View view);

    FrameLayout getVideoFullView();

    View getVideoLoadingProgressView();

    void onPageFinished(WebView webView, String url);

    void showVideoFullView();

    void hideVideoFullView();

    void showWebView();

    void hideWebView();

    void setRequestedOrientation(int requestedOrientation);

    /**
     * Handles a url the page navigates to (mkyd:// calls included); true when handled.
     */
    boolean isOpenThirdApp(String url);

    void actionKey(int keyCode);

    void startFileChooserForResult(Intent intent, int requestCode);

    boolean openWebviewUrl(String url, String title);

    void onDESdecode(SchemeBean schemeBean);

    void onAppSignH5(SchemeBean schemeBean);
}
