/*
 * Runs the login screen. It reads the stored urlType preference to pick the title, the background
 * and the protocol pages, and preloads the saved main URL into a web view and the web cache.
 * Tapping the login area asks the social SDK for WeChat profile data, maps the gender to a code
 * and stores the open and union ids. It then posts the profile through the request dispatcher. A
 * successful reply carries a JSON scheme whose URL, optionally extended with common parameters,
 * opens in WebviewActivity before every activity tracked by the manager is finished.
 */
package com.telvavex.bbkd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.telvavex.bbkd.entity.BaseResponse;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.entity.UserInfoResponse;
import com.telvavex.bbkd.net.NetCallballl;
import com.telvavex.bbkd.net.RequstDispatcher;
import com.telvavex.bbkd.net.SignUtil;
import com.telvavex.bbkd.utils.ActivityManagerUtil;
import com.telvavex.bbkd.utils.PMReportEventUtils;
import com.telvavex.bbkd.utils.UserInfoUtil;
import com.telvavex.bbkd.web.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public FrameLayout loginLayout;//微信登录
    public TextView userAgreementView;//用户协议
    public TextView privacyView;//隐私协议
    public TextView appNameView;//app名称

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler uiHandler;
    /**
     * Created in onCreate only to warm the page and its cache; onDestroy calls destroy on it, so
     * it must be set before the activity can be destroyed.
     */
    public WebView preloadWebView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        uiHandler = new Handler(Looper.getMainLooper());
        rootLayout = findViewById(R.id.rl_root);
        loginLayout = findViewById(R.id.flLogin);
        appNameView = findViewById(R.id.t_app_name);
        userAgreementView = findViewById(R.id.tvUserAgreement);
        privacyView = findViewById(R.id.tvPrivacy);

        loginLayout.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        // urlType 2 and 3 select their own title and background; any other value keeps the app's
        // own name and the layout's background.
        int urlType = PreferencesUtil.getInt("urlType");
        if (urlType == 2) {
            appNameView.setText("熊猫中餐厅");
            rootLayout.setBackgroundColor(Color.parseColor("#FFEFD7"));
        } else if (urlType == 3) {
            appNameView.setText("熊猫餐厅送外卖");
            rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            appNameView.setText(AppUtils.getAppName());
        }

        // Falls back to the built-in game page when no main_url has been stored.
        String url = PreferencesUtil.getString("main_url", "http://activity.gamehost.example/bibiapp/game/foodmaker/#/foodmaker/index");
        Log.i("applog", "default_url=" + url);

        // Preload the main page into the web cache
        preloadWebView = new X5WebView(this);
        // The page loads in this view and is also given to the cache interceptor with this view's
        // user agent, so the same URL is fetched into the cache.
        preloadWebView.loadUrl(url);
        WebViewCacheInterceptorInst.getInstance().loadUrl(url, preloadWebView.getSettings().getUserAgentString());
    }

    @Override
    public void onDestroy() {
        // This activity created the preload view, so it destroys it before the default teardown.
        preloadWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Read again on every click so the links follow the current urlType; only the two
        // agreement branches use it.
        int urlType = PreferencesUtil.getInt("urlType");
        switch (view.getId()) {
            case R.id.flLogin:
                PMReportEventUtils.reportButtonClick(this, "", "wxLogin");

                authorizeWeChat();
                break;
            case R.id.tvUserAgreement:
                String userUrl = "http://h5.protocolhost.example/bbkd/userProtocol/";
                // Same urlType mapping as the branding in onCreate: 2 and 3 get their own protocol
                // path, and every other value gets the default one.
                if (urlType == 2) {
                    userUrl = "http://h5.protocolhost.example/bbkd/foodmaker/userProtocol/";
                } else if (urlType == 3) {
                    userUrl = "http://h5.protocolhost.example/bbkd/foodspeedman/userProtocol/";
                }

                WebviewActivity.startActivity(this, userUrl);
                break;
            case R.id.tvPrivacy:
                String privacyUrl = "http://h5.protocolhost.example/bbkd/privacyProtocol/";
                if (urlType == 2) {
                    privacyUrl = "http://h5.protocolhost.example/bbkd/foodmaker/privacyProtocol/";
                } else if (urlType == 3) {
                    privacyUrl = "http://h5.protocolhost.example/bbkd/foodspeedman/privacyProtocol/";
                }
                WebviewActivity.startActivity(this, privacyUrl);
                break;
        }
    }



    /**
     * 通过微信授权登录
     */
    private void authorizeWeChat() {
        // Profile data arrives through this listener; only completion and error act, while start
        // and cancel do nothing.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN,new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                // The uid entry of the profile map is what gets stored and sent as the union id.
                String wxUnionId = data.get("uid");
                String wxOpenId = data.get("openid");
                String wxImage = data.get("iconurl");
                String wxName = data.get("name");
                String wxToken = data.get("accessToken");
                String wxRefreshToken = data.get("refreshToken");
                String wxSex = data.get("gender");
                // Gender mapping: 男 becomes 1 and 女 becomes 2, any other non-empty text is sent
                // unchanged, and null or empty becomes an empty string.
                if(!TextUtils.isEmpty(wxSex)){
                    if(wxSex.equals("男")){
                        wxSex = "1";
                    }else if(wxSex.equals("女")) {
                        wxSex = "2";
                    }
                }else{
                    wxSex = "";
                }
                // The ids are saved before the server call, so they stay stored even when the
                // login request fails.
                UserInfoUtil.saveUserInfo("wxOpenId", wxOpenId);
                UserInfoUtil.saveUserInfo("wxUnionId", wxUnionId);
                loginWithWeChat(LoginActivity.this, wxImage, wxName, wxOpenId, wxUnionId, wxSex);
            }
            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                ToastUtils.showShort(throwable.getMessage());
                Log.i("applog", "media="+share_media.getName()+",code="+action+",throwable="+throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {

            }
        });
    }

    /**
     * Static entry that only forwards to the given activity's doLogin; the activity must still be
     * alive, because the reply starts a new screen from it.
     */
    public static void loginWithWeChat(LoginActivity loginActivity, String iconUrl, String name, String openId, String unionId, String sex) {
        loginActivity.doLogin(iconUrl, name, openId, unionId, sex);
    }
    /**
     * 微信登录
     * @param iconUrl
     * @param nickname
     * @param openId
     * @param unionId
     * @param sex
     */
    private void doLogin(String iconUrl, String nickname, String openId, String unionId, String sex) {
        // Sends the profile to the server; the callback either enters the web app or shows the
        // server's message.
        RequstDispatcher.getInstance(this).login(iconUrl, nickname, openId, unionId, sex, new NetCallballl<BaseResponse<UserInfoResponse>>() {
            @Override
            public void onSuccess(BaseResponse<UserInfoResponse> userInfoRespons) {
                // Entering needs a non-null response, non-null data and a non-empty
                // pandaAppScheme; otherwise a non-empty msg is toasted, and with no msg nothing
                // visible happens.
                if( userInfoRespons != null && userInfoRespons.getData() != null && !TextUtils.isEmpty(userInfoRespons.getData().pandaAppScheme)){
                    LogUtils.e("userinfo:"+userInfoRespons.toString());
                    String pandaAppScheme = userInfoRespons.getData().pandaAppScheme;
                    Gson gson = new Gson();
                    // pandaAppScheme is itself a JSON string carrying the target url and a
                    // hasQuery flag.
                    SchemeBean bean = gson.fromJson(pandaAppScheme, SchemeBean.class);
                    String url = bean.getUrl();
                    boolean hasQuery = bean.isHasQuery();

                    // With hasQuery true, SignUtil rewrites the URL to carry the common web
                    // parameters; with false, the URL opens exactly as given.
                    if (hasQuery) {
                        url = SignUtil.getWebViewCommonParmsUrl(url);
                    }
                    WebviewActivity.startActivity(LoginActivity.this, url);

                    // The web screen is launched first, and then every activity tracked by the
                    // manager is finished.
                    ActivityManagerUtil.getAppManager().finishAllActivity();
                }else if(userInfoRespons != null && !TextUtils.isEmpty(userInfoRespons.getMsg())){
                    ToastUtils.showShort(userInfoRespons.getMsg());
                }
            }

            @Override
            public void onError() {
                ToastUtils.showShort("登录失败，请检查网络");
            }
        });
    }

    /**
     * Plain launcher with no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
