/*
 * Parses a JSON scheme string into a SchemeBean and branches on its scheme name. Only
 * "watchAdVideo" is handled, and it loads a reward video ad through the ad SDK. The ad's error,
 * reward-verification and close callbacks are passed to an optional WebViewVideoAdListener along
 * with the SchemeBean that started the request, and exposure shows a toast. No state is shared
 * between calls, since each call builds its own Gson and ad native.
 */
package com.telvavex.bbkd.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.sdk.BBAdNative;
import com.dravitro.adlibrary.sdk.BBAdSLot;
import com.dravitro.adlibrary.sdk.BBAdSdk;
import com.google.gson.Gson;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.entity.SchemeBean;
import com.telvavex.bbkd.web.WebViewVideoAdListener;

public class SchemeUtils {
    /**
     * Delegates with a null listener, so ad outcomes are not reported to any caller.
     */
    public static void goScheme(Activity context, String data){
        goScheme(context,data,null);
    }
    /**
     * The flag lands in dispatchScheme's isClearCurrentActivity parameter, while isNeedCheckLogin
     * is passed as false.
     */
    public static void goScheme(boolean isNeedCheckLogin,Activity context, String data){
        dispatchScheme(context,data,null,false,isNeedCheckLogin);
    }
    /**
     * The flag lands in isNeedCheckLogin, while isClearCurrentActivity is passed as false.
     */
    public static void goScheme(Activity context, String data,boolean isNeedCheckLogin){
        dispatchScheme(context,data,null,isNeedCheckLogin,false);
    }
    public static void goScheme(Activity context, String data,WebViewVideoAdListener webViewVideoAdListener){
        dispatchScheme(context,data,webViewVideoAdListener,false,false);
    }
    public static void dispatchScheme(Activity context, String data,WebViewVideoAdListener webViewVideoAdListener,boolean isNeedCheckLogin,boolean isClearCurrentActivity){
        // Null or empty input returns before any parsing.
        if (TextUtils.isEmpty(data))return;
        Gson gson = new Gson();
        try {
            SchemeBean schemeBean = gson.fromJson(data,SchemeBean.class);
            // A scheme name that matches no case does nothing, and JSON that fails to parse is
            // caught below with no action taken.
            if (schemeBean!=null&&!TextUtils.isEmpty(schemeBean.getSchemeName()))
            switch (schemeBean.getSchemeName()){
                case "watchAdVideo":
                Log.i("zjz","看广告");
                loadVidewAd(context,schemeBean,webViewVideoAdListener);
                    break;

            }
        }catch (Exception e){

        }
    }
    public static void loadVidewAd(Context context, SchemeBean schemeBean, WebViewVideoAdListener webViewVideoAdListener) {
        Log.i("zjz","schemeBean_gson="+new Gson().toJson(schemeBean));
        // Uses the scheme's pid, falling back to "7005" when it is null or empty.
        BBAdSLot adSLot = new BBAdSLot.Builder()
                .setAdPid(TextUtils.isEmpty(schemeBean.getPid())?"7005":schemeBean.getPid())
                .build();
        // The anonymous listener captures schemeBean and webViewVideoAdListener, so every callback
        // reports the request that triggered it.
        BBAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSLot, new BBAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The listener is optional; with null, errors are dropped silently.
                if (webViewVideoAdListener!=null)
                    webViewVideoAdListener.onAdError(schemeBean,message);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onADLoad() {

            }

            @Override
            public void onADShow(AdInfoBean adInfoBean) {

            }

            @Override
            public void onADClick(AdInfoBean adInfoBean) {

            }

            @Override
            public void onRewardVerify(AdInfoBean adInfoBean) {
                // Reward verification is forwarded only when a listener was supplied.
                if (webViewVideoAdListener!=null)
                    webViewVideoAdListener.onADRewardVerify(schemeBean,adInfoBean);
            }

            @Override
            public void onVideoComplete(AdInfoBean adInfoBean) {

            }

            @Override
            public void onADClose(AdInfoBean adInfoBean) {
                if (webViewVideoAdListener!=null)
                    webViewVideoAdListener.onADClose(schemeBean,adInfoBean);
            }

            @Override
            public void onADExpose(AdInfoBean adInfoBean) {
                // Shows the tip on exposure whether or not a listener was given.
                Toast.makeText(context,context.getResources().getString(R.string.text_look_video_ad_tips),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
