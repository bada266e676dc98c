/*
 * Forwards the X5 WebView's progress, title, full-screen video and file-chooser events to an
 * IX5WebPageView. Full-screen state is kept in customView. onShowCustomView sets it and swaps the
 * page for the video container. onHideCustomView reverses those steps and clears it, so a second
 * show is refused while one is active.
 */
package com.telvavex.bbkd.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MyX5WebChromeClient extends WebChromeClient {
    /**
     * Request code passed with both file-chooser paths, so the page view's result handling can
     * recognise it.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    private final IX5WebPageView pageView;
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public MyX5WebChromeClient(IX5WebPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        pageView.startProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        pageView.onReceivedTitle(view, title);
    }

    /**
     * Full-screen video: landscape, the page hidden and the video view shown over the window.
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            // A video is already full screen, so the newly offered view is told at once that it is
            // hidden.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // Show goes: landscape, hide page, add video, show container. onHideCustomView undoes this
        // in roughly reverse order and ends in portrait.
        pageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        pageView.hideWebView();
        pageView.fullViewAddView(view);
        pageView.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        pageView.hideVideoFullView();
        pageView.showWebView();
        pageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // customView is cleared before the callback is notified, so a new full-screen view is
        // accepted from then on.
        customView = null;
        customViewCallback.onCustomViewHidden();
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // Older-API path: it accepts any type, does not use acceptType or capture, and never
        // passes a result to uploadFile here.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        pageView.startFileChooserForResult(Intent.createChooser(intent, null), FILECHOOSER_RESULTCODE);
    }

    /**
     * Hands the chooser intent to the page view; returns false since no result comes back here.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        pageView.startFileChooserForResult(params.createIntent(), FILECHOOSER_RESULTCODE);
        return false;
    }
}
