/*
 * Runs the launch screen. It fetches the app version config, registers the routes to encrypt with
 * SignUtil and parses the appScheme JSON into a SchemeBean. Until the user accepts the privacy
 * agreement once (flag "sp_launch_protocol"), a dialog asks first. Then a splash ad loads into the
 * fl_ad container. When the ad is skipped, times out or fails, the scheme is saved to preferences
 * and routed to WebviewActivity or LoginActivity. A failed or non-1 version response goes straight
 * to login.
 */
package com.telvavex.bbkd;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.dravitro.adlibrary.sdk.BBSplashAd;
import com.dravitro.adlibrary.utils.ADSizeUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.telvavex.bbkd.dialog.PromptCenterDialog;
import com.telvavex.bbkd.entity.BaseResponse;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.entity.VersionInfo;
import com.telvavex.bbkd.net.NetCallballl;
import com.telvavex.bbkd.net.RequstDispatcher;
import com.telvavex.bbkd.net.SignUtil;
import com.telvavex.bbkd.utils.DensityUtil;
import com.telvavex.bbkd.utils.SPUtils;
import com.telvavex.bbkd.utils.UserInfoUtil;

/**
 * 启动屏
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Holds the splash ad; set in onCreate before the version request, which is the only path that
     * leads to loadSplashAd.
     */
    public FrameLayout splashContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        splashContainer = findViewById(R.id.fl_ad);
        // Every later step runs from the callbacks of this request.
        requestAppVersion();
    }

    private void requestAppVersion() {
        RequstDispatcher.getInstance(this).getAppVersion(new NetCallballl<BaseResponse<VersionInfo>>() {
            @Override
            public void onSuccess(BaseResponse<VersionInfo> baseResponse) {
                // Only code 1 counts as success; any other code goes to login, as onError does.
                if (baseResponse.getCode() == 1) {
                    // 设置接口加密
                    if (baseResponse.getData().desRouts != null && baseResponse.getData().desRouts.size() > 0) {
                        SignUtil.addEncodeInterface(baseResponse.getData().desRouts);
                    }

                    if (!TextUtils.isEmpty(baseResponse.getData().appScheme)) {
                        // appScheme is a JSON string inside the response data, decoded on its own
                        // into SchemeBean.
                        SchemeBean schemeBean = new Gson().fromJson(baseResponse.getData().appScheme, SchemeBean.class);
                        proceedWithScheme(schemeBean);
                    }
                } else {
                    LoginActivity.startActivity(LaunchActivity.this);
                    finish();
                }
            }

            @Override
            public void onError() {
                // no answer (no network, server down): on to login, as for a refusal
                LoginActivity.startActivity(LaunchActivity.this);
                finish();
            }
        });
    }

    private void proceedWithScheme(SchemeBean scheme) {
        showProtocolDialog(scheme);

    }

    private void showProtocolDialog(final SchemeBean scheme) {
        // Only the agree button sets "sp_launch_protocol", so the dialog comes back on each launch
        // until the user agrees once.
        if (!SPUtils.getInstance().getBoolean("sp_launch_protocol", false)) {
            new PromptCenterDialog.Builder(this)
                    .setDialogSpannableContent(buildProtocolText(scheme))
                    .setContentScroll(true)
                    .setDialogTitle("用户隐私保护协议")
                    .setDialogLeftStr("不同意")
                    .setDialogRightStr("同意")
                    .setDialogLeftColor(R.color.color_text3)
                    .setDialogRightColor(R.color.color_text1)
                    .setDialogContentHeight(DensityUtil.dp2px(300))
                    .setCancelOutside(false)
                    .setDialogDismissListener(this::finish)
                    .setClickListener(new PromptCenterDialog.DialogClickListener() {
                        // Disagree closes the launch screen without storing the flag.
                        @Override
                        public void leftClick() {
                            finish();
                        }

                        @Override
                        public void rightClick() {
                            // The flag is stored before the ad flow starts, so later launches skip
                            // the dialog.
                            SPUtils.getInstance().put("sp_launch_protocol", true);
                            proceedAfterProtocol(scheme);
                        }
                    }).build().show();
        } else {
            proceedAfterProtocol(scheme);
        }
    }

    private void proceedAfterProtocol(SchemeBean scheme) {
        loadSplashAd(scheme);
    }

    private void loadSplashAd(final SchemeBean scheme) {
        // Splash slot: PID_SPLASH position, countdown 5 and skip time 0 in the ad SDK's terms,
        // with the accepted image size equal to the screen size.
        BBAdSLot adSlot = new BBAdSLot.Builder()
                .setAdPid(AdConstants.AD_PID_POSITION.PID_SPLASH)
                .setCountDown(5)
                .setSkipTime(0)
                .setImageAcceptedSise(ADSizeUtils.getScreenWidth(this), ADSizeUtils.getScreenHeight(this))
                .build();
        // Only skip, time-over and error lead on to dispatchScheme; the click, show and load
        // callbacks just log, so routing waits for the ad to end.
        BBAdSdk.getAdManager().createAdNative(this)
                .loadSplashAd(adSlot, splashContainer, new BBAdNative.SplashAdListener() {
                    @Override
                    public void onAdClicked(AdInfoBean adInfoBean) {
                        LogUtils.e("广告加载 onAdClicked：");
                    }

                    @Override
                    public void onAdShow(AdInfoBean adInfoBean) {
                        LogUtils.e("广告加载 onAdShow：");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.e("广告加载 onAdSkip：");
                        dispatchScheme(scheme);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.e("广告加载 onAdTimeOver：");
                        dispatchScheme(scheme);
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtils.e("广告加载 onError：" + message);
                        dispatchScheme(scheme);
                    }

                    @Override
                    public void onSplashAdLoad(BBSplashAd bbSplashAd) {
                        LogUtils.e("广告加载 onSplashAdLoad：");

                    }
                });
    }

    private void dispatchScheme(SchemeBean schemeBean) {
        routeScheme(schemeBean);
    }

    private void routeScheme(SchemeBean schemeBean) {
        if (schemeBean != null) {
            // The scheme's type and URL are saved through PreferencesUtil before routing,
            // whichever branch follows.
            PreferencesUtil.putInt("urlType", schemeBean.getUrlType());
            PreferencesUtil.putString("main_url", schemeBean.getUrl());
            // Type 1 opens the fetched URL. For any other type, a user with a user id and a saved
            // scheme gets the saved scheme instead. E.g. type 2 with both set opens the saved
            // scheme's URL, while type 2 with no user id goes to login.
            if (schemeBean.getUrlType() == 1) {
                openWebView(schemeBean);
            } else {
                if (!TextUtils.isEmpty(UserInfoUtil.getUserId()) && !TextUtils.isEmpty(UserInfoUtil.getPandaSchene())) {
                    SchemeBean oldSchemeBean = new Gson().fromJson(UserInfoUtil.getPandaSchene(), SchemeBean.class);
                    openWebView(oldSchemeBean);
                } else {
                    LoginActivity.startActivity(LaunchActivity.this);
                    finish();
                }
            }
        }
    }

    private void openWebView(SchemeBean schemeBean) {
        String mainUrl = schemeBean.getUrl();
        // When hasQuery is set, SignUtil.getWebViewCommonParmsUrl builds the URL with common
        // parameters; otherwise the raw URL is used.
        if (schemeBean.isHasQuery()) {
            mainUrl = SignUtil.getWebViewCommonParmsUrl(schemeBean.getUrl());
        }
        WebviewActivity.startActivity(LaunchActivity.this, mainUrl);
        // Finishing here removes the launch screen once the web view has been started.
        finish();
    }

    private SpannableString buildProtocolText(final SchemeBean scheme) {
        // The whole launch_protocol text is first coloured color_text1; the two bracketed titles
        // then get clickable blue spans on top.
        String text = getResources().getString(R.string.launch_protocol);
        int colorText = getResources().getColor(R.color.color_text1);
        SpannableString spanStr = new SpannableString(text);
        spanStr.setSpan(new ForegroundColorSpan(colorText), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String protocol = "《用户协议》";
        // start comes from indexOf on the string resource, so launch_protocol has to contain this
        // exact title for the span to land on it.
        if (!TextUtils.isEmpty(protocol)) {
            int start = text.indexOf(protocol);
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String protocolUrl = "http://h5.example/bbkd/userProtocol/";
                    // The page depends on the scheme's url type: 1, 2 and 3 each pick their own
                    // page, and any other type keeps the initial value, the same page as type 1.
                    switch (scheme.getUrlType()) {
                        case 1:
                            protocolUrl = "http://h5.example/bbkd/userProtocol/";
                            break;
                        case 2:
                            protocolUrl = "http://h5.example/bbkd/foodmaker/userProtocol/";
                            break;
                        case 3:
                            protocolUrl = "http://h5.example/bbkd/foodspeedman/userProtocol/";
                            break;
                        default:break;
                    }
                    WebviewActivity.startActivity(LaunchActivity.this, protocolUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // No underline and a blue colour set the title apart from the surrounding
                    // coloured text.
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.blue));
                }
            }, start, start + protocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same span setup as the user agreement, for the privacy policy title.
        String privacy = "《隐私政策》";
        if (!TextUtils.isEmpty(privacy)) {
            int start = text.indexOf(privacy);
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String protocolUrl = "http://h5.example/bbkd/privacyProtocol/";
                    // Types 1, 2 and 3 each pick a privacy page; any other type keeps the type 1
                    // page.
                    switch (scheme.getUrlType()) {
                        case 1:
                            protocolUrl = "http://h5.example/bbkd/privacyProtocol/";
                            break;
                        case 2:
                            protocolUrl = "http://h5.example/bbkd/foodmaker/privacyProtocol/";
                            break;
                        case 3:
                            protocolUrl = "http://h5.example/bbkd/foodspeedman/privacyProtocol/";
                            break;
                        default:break;
                    }
                    WebviewActivity.startActivity(LaunchActivity.this, protocolUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.blue));
                }
            }, start, start + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanStr;
    }
}
