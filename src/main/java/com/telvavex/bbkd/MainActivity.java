/*
 * Hosts the main web view, which loads a fixed short link with a Referer header while the same
 * link is registered with the cache interceptor. On first launch it shows a privacy consent
 * dialog. The dialog text comes from a string resource and carries two clickable spans that open
 * the user agreement and privacy pages in WebviewActivity. Agreeing stores sp_launch_protocol, so
 * later launches skip the dialog; refusing closes the activity. The back key walks the web view's
 * history before it falls through to the default handling.
 */
package com.telvavex.bbkd;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvavex.bbkd.dialog.PromptCenterDialog;
import com.telvavex.bbkd.utils.DensityUtil;
import com.telvavex.bbkd.utils.SPUtils;
import com.telvavex.bbkd.web.WebProgress;
import com.telvavex.bbkd.web.X5WebView;

import java.util.HashMap;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class MainActivity extends BaseActivity {
    public X5WebView webView;
    public WebProgress progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress);
        webView.setActivity(this);
        progressBar.setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark), ContextCompat.getColor(this, R.color.colorPrimary));
        webView.setWebProgress(progressBar);
        // These extra headers apply only to this first load; the cache interceptor call below
        // receives only the URL and the user agent.
        Map<String, String> map = new HashMap<>();
        map.put("Referer","http://mp.refererhost.example");
        webView.loadUrl("http://t.shorthost.example/s/LWAv51XsZ6", map);
        WebViewCacheInterceptorInst.getInstance().loadUrl("http://t.shorthost.example/s/LWAv51XsZ6", webView.getSettings().getUserAgentString());

        showProtocolDialog();
    }

    /**
     * Colors the whole text first, then overlays blue, non-underlined click spans on the first
     * occurrence of each bracketed title, so the link color wins over the base color.
     */
    private SpannableString buildProtocolText() {
        String content = getResources().getString(R.string.launch_protocol);
        int textColor = getResources().getColor(R.color.color_text1);
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(textColor);
        spannableString.setSpan(textColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String protocol = "《用户协议》";
        if (!TextUtils.isEmpty(protocol)) {
            // indexOf returns -1 when the resource lacks this title, and setSpan then throws, so
            // the string resource and these literals must stay in step.
            int firstIndexOf = content.indexOf(protocol);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebviewActivity.startActivity(MainActivity.this, "http://h5.protocolhost.example/bbkd/userProtocol/");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.blue));
                }
            };
            // The span length 6 matches the six characters of 《用户协议》, brackets included.
            spannableString.setSpan(span, firstIndexOf, firstIndexOf + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String privacy = "《隐私政策》";
        if (!TextUtils.isEmpty(privacy)) {
            int secondIndexOf = content.indexOf(privacy);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebviewActivity.startActivity(MainActivity.this, "http://h5.protocolhost.example/bbkd/privacyProtocol/");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.blue));
                }
            };
            // Again 6 characters, for 《隐私政策》 with its brackets.
            spannableString.setSpan(span, secondIndexOf, secondIndexOf + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void showProtocolDialog() {
        // The default of false means a fresh install, or cleared preferences, shows the dialog.
        boolean isShowProtocolDialog = SPUtils.getInstance().getBoolean("sp_launch_protocol", false);
        if (!isShowProtocolDialog) {
            // The dialog cannot be cancelled by touching outside it, and its dismiss listener
            // finishes the activity; the content area is fixed at 300dp and scrolls.
            new PromptCenterDialog.Builder(this)
                    .setDialogSpannableContent(buildProtocolText())
                    .setContentScroll(true)
                    .setDialogTitle("用户隐私保护协议")
                    .setDialogLeftStr("不同意")
                    .setDialogRightStr("同意")
                    .setDialogLeftColor(R.color.color_text3)
                    .setDialogRightColor(R.color.color_text1)
                    .setDialogContentHeight(DensityUtil.dp2px(300.0F))
                    .setCancelOutside(false)
                    .setDialogDismissListener(this::finish)
                    .setClickListener(new PromptCenterDialog.DialogClickListener() {
                        @Override
                        public void leftClick() {
                            // Refusing closes the screen without recording anything, so the dialog
                            // appears again on the next launch.
                            MainActivity.this.finish();
                        }

                        @Override
                        public void rightClick() {
                            // The only place the consent flag is set; showProtocolDialog checks it
                            // on every launch.
                            SPUtils.getInstance().put("sp_launch_protocol", true);
                        }
                    }).build().show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, back only steps back one page; at the first page the key
        // falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
