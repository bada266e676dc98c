// Stand-in for the UMeng share SDK (com.umeng.socialize): WeChat sign-in answered from Java system properties.
/*
 * The account is read from the system properties wx.openid, wx.uid, wx.name, wx.iconurl, wx.gender,
 * wx.accessToken and wx.refreshToken; each one set goes into the onComplete map under its name without
 * the "wx." prefix (openid, uid, ...). Without wx.openid the answer is onError, as when WeChat is missing.
 * Both onStart and the answer come on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final String[] KEYS = {"openid", "uid", "name", "iconurl", "gender", "accessToken", "refreshToken"};
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                if (System.getProperty("wx.openid") == null) {
                    listener.onError(media, 0, new Throwable("未安装微信"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                for (String key : KEYS) {
                    String value = System.getProperty("wx." + key);
                    if (value != null) {
                        data.put(key, value);
                    }
                }
                listener.onComplete(media, 0, data);
            }
        });
    }
}
