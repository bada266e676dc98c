/*
 * Shows one page whose URL comes from the url extra that startActivity sets, and registers the
 * same URL with the cache interceptor. Status bar handling is switched off through the
 * BaseActivity overrides. The back key first walks the web history. At the first page it calls the
 * page's H5onClosedCallback and lets the JSON reply decide: an empty, null or isAppBack-true reply
 * closes the screen, and anything else keeps it open.
 */
package com.telvavex.bbkd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telvavex.bbkd.web.WebProgress;
import com.telvavex.bbkd.web.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class WebviewActivity extends BaseActivity {
    public X5WebView webView;
    public WebProgress progressBar;

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public int statusBarColor() {
        return R.color.color_main_tone;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Null when the activity is started without the url extra; the value goes unchanged to
        // both the view and the cache interceptor.
        String url = getIntent().getStringExtra("url");
        Log.i("applog", "url=" + url);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress);
        webView.setActivity(this);
        progressBar.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark), ContextCompat.getColor(this, R.color.colorPrimary));
        webView.setWebProgress(progressBar);
        webView.loadUrl(url);
        WebViewCacheInterceptorInst.getInstance().loadUrl(url, webView.getSettings().getUserAgentString());
    }

    /**
     * Stores the URL under the url key that onCreate reads.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        // The key is consumed here, so at the first page the screen closes only through the
        // JavaScript reply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the page's reply decides whether to close
            invokeClosedCallback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Asks the page whether the app may close it; closes on an empty or "null" reply
    private void invokeClosedCallback() {
        webView.evaluateJavascript("javascript:H5onClosedCallback()", value -> {
            // A page that lacks the function or returns nothing typically yields the text null,
            // which closes the screen just like an empty reply.
            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                finish();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(value);
                boolean isAppBack = jsonObject.optBoolean("isAppBack");
                boolean doCallback = jsonObject.optBoolean("doCallback");
                // A true isAppBack always ends in finish; doCallback and the popup fields do not
                // change that outcome.
                if (isAppBack) {
                    if (doCallback) {
                        String popupJson = jsonObject.optString("popupJson");
                        String popupType = jsonObject.optString("popupType");
                        if (!TextUtils.isEmpty(popupJson)) {
                            TextUtils.equals("taskFinishPopup", popupType);
                        }
                    }
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
