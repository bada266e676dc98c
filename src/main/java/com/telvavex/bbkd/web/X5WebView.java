package com.telvavex.bbkd.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.utils.ADStringUtils;
import com.dravitro.adlibrary.utils.DESUtil;
import com.dravitro.adlibrary.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.telvavex.bbkd.LoginActivity;
import com.telvavex.bbkd.dialog.WebViewAdDialog;
import com.telvavex.bbkd.entity.H5BaseResponse;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.entity.WithdrawResponse;
import com.telvavex.bbkd.net.SignUtil;
import com.telvavex.bbkd.utils.ActivityManagerUtil;
import com.telvavex.bbkd.utils.DownloadUtils;
import com.telvavex.bbkd.utils.SchemeUtils;
import com.telvavex.bbkd.utils.StringUtil;
import com.telvavex.bbkd.utils.UserInfoUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Besides the page-view events, it receives ad and popup events through the two listener
 * interfaces, and most of those end in sendSuccessCallback or sendFailCallback toward the page.
 */
public class X5WebView extends WebView implements IX5WebPageView, WebViewVideoAdListener, WebviewAdPopListener {
    /**
     * Loads each link inside this same view. The constructors do not install it; they install
     * MyX5WebViewClient instead.
     */
    public WebViewClient defaultWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };
    /**
     * Optional: startProgress and onPageFinished skip it while it is null.
     */
    public WebProgress webProgress;
    public TextView titleView;

    /**
     * Each fullViewAddView call replaces this with a new holder on the decor view, so
     * showVideoFullView and hideVideoFullView act only on the most recent one.
     */
    public FrameLayout fullscreenContainer;
    /**
     * Must be set before the branches that start activities (openExternalUrl, goPage, weixin pay)
     * and before sendFailCallback posts to the UI thread, because those use it without a null
     * check.
     */
    public Activity activity;
    public WebViewAdDialog adDialog;

    /**
     * Both holders are added to the root view by initAdHolders and stay hidden until the page asks
     * for them through showAppPopup or bottomBannerAdPopup.
     */
    public CommWebDialogHolder popupHolder;
    public BannerAdHolder bannerHolder;

    // Host of the first page the app itself loads here (the url its screen opens): only pages of
    // that host get the user's data (wxAppWithdraw) or start downloads (downloadApp).
    private String ownHost;

    // 初始化弹窗和底部banner广告容器
    private void initAdHolders() {
        // 初始化弹窗广告
        popupHolder = new CommWebDialogHolder(getContext());
        // The holders report their ad and button events through this view's listener methods,
        // which turn them into page callbacks.
        popupHolder.setPopListener(this);
        ((ViewGroup) getRootView()).addView(popupHolder);
        // Starts GONE. showAppPopup makes it visible and closeAppPopup hides it again.
        popupHolder.setVisibility(View.GONE);

        // 初始化底部banner广告
        bannerHolder = new BannerAdHolder(getContext());
        bannerHolder.setPopListener(this);
        // Full width, wrapped height, pinned to the bottom, so the banner overlays the lower edge
        // of the root view instead of pushing content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        ((ViewGroup) getRootView()).addView(bannerHolder, layoutParams);
        bannerHolder.setVisibility(GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWebViewClient(new MyX5WebViewClient(this));
        this.setWebChromeClient(new MyX5WebChromeClient(this));
        initWebSettings();

        getView().setClickable(true);
        initAdHolders();
    }

    /**
     * Code constructor: same setup as the inflation constructor, and it also sets a background
     * colour.
     */
    public X5WebView(Context context) {
        super(context);
        this.setWebViewClient(new MyX5WebViewClient(this));
        this.setWebChromeClient(new MyX5WebChromeClient(this));
        initWebSettings();
        initAdHolders();
        getView().setClickable(true);
        setBackgroundColor(85621);
    }

    /**
     * JavaScript must stay enabled, because every result goes back to the page through
     * evaluateJavascript. Loads skip the cache (LOAD_NO_CACHE) even though the app cache is
     * enabled with no size limit.
     */
    private void initWebSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void loadUrl(String url) {
        keepOwnHost(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        keepOwnHost(url);
        super.loadUrl(url, extraHeaders);
    }

    /**
     * Sets ownHost only once, and the first URL with a host wins: loading a page on host A and
     * then one on host B leaves ownHost as A. A URL without a host, such as an opaque scheme,
     * leaves it null, so the next load tries again.
     */
    private void keepOwnHost(String url) {
        if (ownHost == null && url != null) {
            ownHost = Uri.parse(url).getHost();
        }
    }

    /**
     * Uses the host of the page currently shown, not the host of the URL that carried the request.
     * It returns false while ownHost or the current URL is null, and the gated branches then just
     * report the URL as handled.
     */
    private boolean isOwnPage() {
        String url = getUrl();
        return ownHost != null && url != null && ownHost.equals(Uri.parse(url).getHost());
    }

    public void setWebProgress(WebProgress webProgress) {
        this.webProgress = webProgress;
    }

    @Override
    public void startProgress(int progress) {
        if (null != webProgress) webProgress.setWebProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void fullViewAddView(View view) {
        if (null != activity) {
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(getContext());
            fullscreenContainer.addView(view);
            decor.addView(fullscreenContainer);
        }
    }

    @Override
    public FrameLayout getVideoFullView() {
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return fullscreenContainer;
    }

    @Override
    public void onPageFinished(WebView webView, String activityUrl) {
        if (null != webProgress) webProgress.hide();
    }

    @Override
    public void showVideoFullView() {
        if (null != fullscreenContainer) {
            fullscreenContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideVideoFullView() {
        if (null != fullscreenContainer) {
            fullscreenContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWebView() {
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        // INVISIBLE keeps the view's layout space, so the page area does not collapse while the
        // video is fullscreen.
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation){
        if((Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                //版本是8.0 并且是透明主题 则不能请求设置方向
                && isWindowTranslucent())){
            return ;
        }
        activity.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the framework's internal Window styleable array and calls ActivityInfo's hidden static
     * isTranslucentOrFloating through reflection. A null activity, or any lookup or invocation
     * failure, counts as not translucent (false), and failures are only logged.
     */
    private boolean isWindowTranslucent(){
        if(activity == null){
            return false;
        }
        try {
            Class<?> styleableRClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableRClass.getField("Window");
            int[] windowsStyleable = (int[]) windowField.get(null);

            TypedArray typedArray = activity.obtainStyledAttributes(windowsStyleable);
            Method getValue = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", TypedArray.class);

            getValue.setAccessible(true);
            boolean  isTranslucentOrFloating = (Boolean) getValue.invoke(null, typedArray);
            getValue.setAccessible(false);
            return isTranslucentOrFloating;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isOpenThirdApp(String url) {
        Map<String, String> parameters;
        String appSchemeString = null;
        // The test uses contains, so the marker anywhere in the URL selects this path, not only at
        // its start.
        if (url.contains("mkyd://jump?")) {
            parameters = StringUtil.getParameters(url);
            // Without a non-empty appScheme parameter the jump is consumed, with no action and no
            // callback.
            if (!TextUtils.isEmpty(parameters.get("appScheme"))){
                appSchemeString = Uri.decode(parameters.get("appScheme"));
                LogUtils.i("WebView", "appScheme=" + appSchemeString);
                // Gson maps the decoded JSON onto SchemeBean, and malformed JSON throws out of
                // this method. A JSON null yields a null bean, which matches no branch and reaches
                // SchemeUtils.goScheme.
                SchemeBean schemeBean = new Gson().fromJson(appSchemeString, SchemeBean.class);
                // Each branch compares the scheme name exactly, so a name differing in case is not
                // matched and falls through to SchemeUtils.goScheme.
                if (schemeBean != null && schemeBean.getSchemeName().equals("appSignH5")) { //app签名
                    onAppSignH5(schemeBean);
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("DESdecode")) { //解密
                    onDESdecode(schemeBean);
                }else if (schemeBean != null && schemeBean.getSchemeName().equals("setCalendarReminder")||
                        schemeBean != null && schemeBean.getSchemeName().equals("H5CallupAppCamera"))
                {
                    // These two names are acknowledged with no action and no callback.
                    return true;
                }else if (schemeBean != null && schemeBean.getSchemeName().equals("returnBack")) { //模拟返回键
                    // actionKey injects the key on a background thread, so the back press arrives
                    // after this method has already returned.
                    actionKey(KeyEvent.KEYCODE_BACK);
                }else if (schemeBean != null && schemeBean.getSchemeName().equals("bottomBannerAdPopup")) { // 底部Banner广告
                    if (bannerHolder != null) {
                        // Each call replaces the banner content. This branch only switches the
                        // banner on; it is never hidden here.
                        bannerHolder.setData(schemeBean);
                        if (bannerHolder.getVisibility() != VISIBLE) {
                            bannerHolder.setVisibility(VISIBLE);
                        }
                    }
                }  else if (schemeBean != null && schemeBean.getSchemeName().equals("closeAppPopup")) { //h5弹窗关闭
                    if (popupHolder != null) {
                        popupHolder.setVisibility(View.GONE);
                    }
                }  else if (schemeBean != null && schemeBean.getSchemeName().equals("showAppPopup")) { //app h5弹窗显示
                    if (popupHolder != null) {
                        popupHolder.setData(schemeBean);
                        if (popupHolder.getVisibility() != VISIBLE) popupHolder.setVisibility(View.VISIBLE);
                    }
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("applyPushMsgAuth")
                        ||schemeBean != null && schemeBean.getSchemeName().equals("isOpenPushMsgAuth")) { // 请求推送权限
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("openExternalUrl")) { // 跳转到外部网页
                    String webUrl = schemeBean.getUrl();
                    Uri uri = Uri.parse(webUrl);
                    if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                        uri = Uri.parse("http://" + webUrl);
                    }else{
                        uri = Uri.parse(webUrl);
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("screenAdPopup")) {  //弹窗插屏广告
                    // The result comes back later through the ad listener: closing the ad reports
                    // success and an SDK error reports failure code 4.
                    loadInsertScreenAD(activity, schemeBean);
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("wxAppWithdraw")) { //微信提现
                    // User identity goes only to pages on the same host as the first page loaded.
                    // Any other page gets no callback at all.
                    if (!isOwnPage()) {
                        return true;
                    }
                    WithdrawResponse withdrawResponse = new WithdrawResponse();
                    withdrawResponse.setWxUnionId(UserInfoUtil.getUserInfo("wxUnionId"));
                    withdrawResponse.setWxHeadPic(UserInfoUtil.getUserInfo("headPic"));
                    withdrawResponse.setWxNickname(UserInfoUtil.getUserInfo("nickName"));
                    withdrawResponse.setWxOpenId(UserInfoUtil.getUserInfo("wxOpenId"));
                    withdrawResponse.setWxAccessToken(UserInfoUtil.getUserInfo("sessionId"));
                    withdrawResponse.setWxSex(UserInfoUtil.getUserInfo("sex"));
                    // The serialized user fields are run through StringUtil.encodeString before
                    // they are placed in the query string.
                    String userInfJson = new Gson().toJson(withdrawResponse);
                    if (!TextUtils.isEmpty(userInfJson)) {
                        userInfJson = StringUtil.encodeString(userInfJson);
                    }
                    // The data is appended to any query the page already sent, so a=1 becomes
                    // a=1&responseJson=<encoded>, and the page's callback receives the result.
                    String queryString = TextUtils.isEmpty(schemeBean.getQueryString()) ? "responseJson=" + userInfJson : schemeBean.getQueryString() + "&responseJson=" + userInfJson;
                    schemeBean.setQueryString(queryString);
                    sendSuccessCallback(schemeBean);
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("goPage")) { //跳转页面
                    // Only loginPage is handled: the login screen is started, then stored user
                    // info is cleared and the tracked activities are finished. Other page names
                    // are ignored.
                    if (!TextUtils.isEmpty(schemeBean.getPageName()) && schemeBean.getPageName().equals("loginPage")) {
                        LoginActivity.startActivity(activity);
                        UserInfoUtil.clearUserInfo();
                        ActivityManagerUtil.getAppManager().finishAllActivity();
                    }
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("feedback")) { // 意见反馈
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("downloadApp") && activity != null) { // 应用下载安装
                    // This is the same host gate as wxAppWithdraw. The permission request is
                    // asynchronous, so this branch returns at once and the downloads begin later,
                    // only if every requested permission is granted.
                    if (!isOwnPage()) {
                        return true;
                    }
                    XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                // Each URL in the list is downloaded with the bean's silent,
                                // install and wifi flags, and an empty list starts nothing. No
                                // callback is sent to the page.
                                if (schemeBean.getDownloadUrls().size() != 0) {
                                    for (int i = 0; i < schemeBean.getDownloadUrls().size(); i++) {
                                        DownloadUtils.downloadApp(getActivity(X5WebView.this), schemeBean.getDownloadUrls().get(i), false, schemeBean.isSilenceDownload(), schemeBean.isInstall(), schemeBean.isWifi(), null);
                                    }
                                }
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                XXPermissions.startPermissionActivity(getActivity(X5WebView.this), denied);
                            }
                        }
                    });
                    return true;
                } else if (schemeBean != null && schemeBean.getSchemeName().equals("webView")) {// 原生跳转原生webview
                    // This marker only opens the login screen; the requested web URL is not loaded
                    // afterwards.
                    if (!TextUtils.isEmpty(schemeBean.getExt()) && schemeBean.getExt().equals("LOGIN_NEEDED_BEFORE_JUMPTO_WEBVIEW")) {
                        LoginActivity.startActivity(activity);
                    } else {
                        // openWebviewUrl loads the URL in this same view, so the title is not
                        // shown anywhere.
                        openWebviewUrl(schemeBean.getWebUrl(), schemeBean.getTitle());
                    }
                } else {
                    // Unmatched names, including a null bean, are passed to SchemeUtils.goScheme
                    // as the decoded JSON string.
                    SchemeUtils.goScheme(activity, appSchemeString, this);
                }
                return true;
            }
            return true;
        } else if (url.contains("mkyd://share?")) {
            // The decoded value is discarded, so share links are consumed with no effect.
            Uri.decode(url.replace("mkyd://share?", ""));
            return true;
        }
        // The pay URL is handed to the system as a VIEW intent and is not loaded in this view.
        if (url.startsWith("weixin://wap/pay?")) {// 如果当前的url是以"weixin://wap/pay?"开头的
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            // Any other URL is reloaded through loadUrl, so it can still set ownHost if none has
            // been recorded yet.
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "http://mp.media.example");
            loadUrl(url, extraHeaders);

        }
        return true;
    }

    @Override
    public void actionKey(final int keyCode) {
        new Thread() {
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    @Override
    public void startFileChooserForResult(Intent intent, int requestCode) {
    }

    @Override
    public boolean openWebviewUrl(String url, String title) {
        loadUrl(url);
        return false;
    }

    /**
     * Builds a slot from the bean's pid and requests an interstitial through the ad SDK. Exposure
     * and click are ignored, close reports success, and errors report code 4 with the SDK's
     * message.
     */
    public void loadInsertScreenAD(Context context, final SchemeBean schemeBean) {
        BBAdSLot adSlot = new BBAdSLot.Builder()
                .setAdPid(schemeBean.getPid())//插屏pid
                .build();
        BBAdNative adNative = BBAdSdk.getAdManager().createAdNative(context);
        adNative.loadInsertScreenAD(adSlot, new BBAdNative.InsertScreenADListener() {
            @Override
            public void onADExpose(AdInfoBean adInfoBean) {
            }

            @Override
            public void onADClick(AdInfoBean adInfoBean) {

            }

            @Override
            public void onError(int code, String message) {
                H5BaseResponse h5Response = new H5BaseResponse();
                h5Response.setCode("4");
                h5Response.setMsg(message);
                sendFailCallback(X5WebView.this, schemeBean, h5Response);
            }

            @Override
            public void onADClose(AdInfoBean adInfoBean) {
                sendSuccessCallback(X5WebView.this, schemeBean);
            }
        });
    }

    /**
     * Static wrappers that forward to the private instance methods of the given view, so that
     * anonymous listeners can name the view explicitly.
     */
    public static void sendSuccessCallback(X5WebView webView, SchemeBean schemeBean) {
        webView.sendSuccessCallback(schemeBean);
    }

    public static void sendFailCallback(X5WebView webView, SchemeBean schemeBean, H5BaseResponse h5BaseResponse) {
        webView.sendFailCallback(schemeBean, h5BaseResponse);
    }

    /**
     * With no callback name the page gets nothing. Otherwise the call takes the form
     * name('query'): callback cb with query a=1 yields javascript:cb('a=1'). It is evaluated on
     * the calling thread, whereas sendFailCallback posts to the UI thread.
     */
    private void sendSuccessCallback(SchemeBean schemeBean) {
        LogUtils.d("Webview","requestH5CallbackName"+schemeBean.toString());
        if (TextUtils.isEmpty(schemeBean.getCallbackName())) {
            return;
        }
        evaluateJavascript("javascript:" + schemeBean.getCallbackName() + "('" + schemeBean.getQueryString() + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.d("Webview","requestH5CallbackName");
                if (!TextUtils.isEmpty(value)) {
                    LogUtils.d("Webview","requestH5CallbackName onReceiveValue ="+value);
                }
            }
        });
    }

    /**
     * A null bean is ignored. A null response leaves errorJson empty, which gives "errorJson="
     * when there is no prior fail query and omits the field otherwise. The result is stored back
     * on the bean, so a second call on the same bean appends errorJson again.
     */
    private void sendFailCallback(final SchemeBean schemeBean, H5BaseResponse h5Response) {
        if (schemeBean == null) return;
        String errorJsonStr = "";
        if (h5Response != null) {
            errorJsonStr = new Gson().toJson(h5Response);
            if (!TextUtils.isEmpty(errorJsonStr)) {
                errorJsonStr = ADStringUtils.encodeString(errorJsonStr);
            }
        }
        String queryString = TextUtils.isEmpty(schemeBean.getFailQueryString()) ? "errorJson=" + errorJsonStr : schemeBean.getFailQueryString() + (!TextUtils.isEmpty(errorJsonStr) ? "&errorJson=" + errorJsonStr : "");
        schemeBean.setFailQueryString(queryString);
        if (!TextUtils.isEmpty(schemeBean.getFailCallbackName())) {
            // Runs through activity.runOnUiThread, so an activity must be set. The query is stored
            // before posting, so the runnable reads the finished value.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript("javascript:" + schemeBean.getFailCallbackName() + "('" + schemeBean.getFailQueryString() + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtils.d("Webview", "getFailCallbackName");
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onADClose(SchemeBean schemeBean, AdInfoBean adInfoBean) {
        sendSuccessCallback(schemeBean);
    }

    @Override
    public void onADRewardVerify(SchemeBean schemeBean, AdInfoBean adInfoBean) {

    }

    @Override
    public void onAdError(SchemeBean schemeBean, String msg) {
        H5BaseResponse h5Response = new H5BaseResponse();
        h5Response.setCode("4");
        h5Response.setMsg(msg);
        sendFailCallback(schemeBean, h5Response);
    }

    @Override
    public void onBannerLoadFail(SchemeBean schemeBean) {
        H5BaseResponse h5Response = new H5BaseResponse();
        h5Response.setCode("4");
        h5Response.setMsg("加载底部banner失败");
        sendFailCallback( schemeBean, h5Response);
    }

    // 通知h5 按钮点击事件callback
    @Override
    public void onBtnClickCallback(SchemeBean schemeBean) {
        sendSuccessCallback(schemeBean);
    }

    @Override
    public void onDESdecode(SchemeBean schemeBean) {
        String responseData = schemeBean.getResponseData();
        schemeBean.setQueryString(DESUtil.getInstance().desDecode(responseData));
        sendSuccessCallback(schemeBean);
    }

    @Override
    public void onAppSignH5(SchemeBean schemeBean) {//签名
        LogUtils.d("web", "进行app签名：" + schemeBean.toString());
        Map pageParams = new Gson().fromJson(TextUtils.isEmpty(schemeBean.getParamsJson()) ? "{}" : schemeBean.getParamsJson(), new TypeToken<Map<String, String>>() {}.getType());
        Map<String, String> paragMap = new HashMap<>();
        Set keySet = pageParams.keySet();
        for (Object key : keySet) {
            paragMap.put(key.toString(), pageParams.get(key) == null ? "" : pageParams.get(key).toString());
        }
        LogUtils.d("web", "签名前paragMap：" + paragMap.toString());
        String newSign = SignUtil.h5Sign(paragMap, schemeBean.getReqUrl());
        LogUtils.d("web", "签名sign：" + newSign);

        String desEncodeParam = TextUtils.isEmpty(newSign) ? "" : SignUtil.getDesEncode(paragMap, newSign, schemeBean.getReqUrl());
        String queryString = newSign + "','" + desEncodeParam;
        schemeBean.setQueryString(queryString);
        sendSuccessCallback(schemeBean);
    }

    /**
     * Returns null until setActivity has been called. The download branch reads it inside its
     * permission callback.
     */
    public static Activity getActivity(X5WebView x5WebView) {
        return x5WebView.activity;
    }
}
