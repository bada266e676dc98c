/*
 * Sends the app's version-check and login requests. Each builds a parameter map, passes it through
 * SignUtil.commonParam, fetches the reply with NetUtils.get off the main thread and parses it with
 * BaseResponse.fromJson. getAppVersion posts its callback back to the main dispatcher, while login
 * calls its callback straight from the network thread after storing any returned user data in
 * UserInfoUtil. One shared instance is kept in a static field and holds an application context.
 */
package com.telvavex.bbkd.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dravitro.adlibrary.net.BBCoroutineScope;
import com.dravitro.adlibrary.net.BBDispatcher;
import com.dravitro.adlibrary.sdk.BBHandler;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.NetUtils;
import com.telvavex.bbkd.entity.BaseResponse;
import com.telvavex.bbkd.entity.UserInfoResponse;
import com.telvavex.bbkd.entity.VersionInfo;
import com.telvavex.bbkd.utils.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class RequstDispatcher implements BBHandler.IMessage {
    public final BBHandler handler;
    public static final int REQUEST_TYPE_GET = 1;
    public static final int REQUEST_TYPE_POST = 2;
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static volatile RequstDispatcher instance;

    /**
     * Stores the application context, which lives as long as the process, so the static instance
     * holds no shorter-lived context; the handler is bound to the looper of whichever thread
     * builds the object.
     */
    public RequstDispatcher(Context context){
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        handler=new BBHandler(Looper.myLooper(),this);
    }

    /**
     * Creates the instance once under the class lock; every later call only replaces the stored
     * context with the new caller's application context, so requests see the last context passed
     * in.
     */
    public static RequstDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (RequstDispatcher.class) {
                if (instance == null) {
                    instance = new RequstDispatcher(context);
                }else {
                    instance.context=context.getApplicationContext();
                }
            }
        }else {
            instance.context=context.getApplicationContext();
        }
        return instance;
    }
    /**
     * 获取app版本
     * @param callback
     */
    public  void  getAppVersion(NetCallballl<BaseResponse<VersionInfo>> callback){
        // "version" is always sent as "android"; commonParam then adds the shared fields and the
        // sign, and for listed paths it replaces everything with a single encrypted requestData
        // entry.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("version", "android");
        final String url = Api.HOST + Api.API_APP_VERSION;
        // The fetch runs on the background dispatcher and every callback below is posted to the
        // main dispatcher, so callers may touch UI inside them.
        BBCoroutineScope.instance.execute(BBDispatcher.BACKGROUND, new Runnable() {
            @Override
            public void run() {
                String json = NetUtils.get(url, SignUtil.commonParam(paramMap, Api.API_APP_VERSION));
                LogUtils.i("json 版本结果:" + json);
                if(!TextUtils.isEmpty(json)){
                    final BaseResponse baseResponse = com.telvavex.bbkd.entity.BaseResponse.fromJson(json, VersionInfo.class);
                    // a refusal (code != 1) comes without data: LaunchActivity still has to hear of it
                    if(baseResponse.getData()!=null || baseResponse.getCode()!=1) {
                        BBCoroutineScope.instance.execute(BBDispatcher.MAIN, new Runnable() {
                                    @Override
                                    public void run() {
                                        if(callback!=null) {
                                            callback.onSuccess(baseResponse);
                                        }
                                    }
                                });

                    }else if(callback!=null){
                        BBCoroutineScope.instance.execute(BBDispatcher.MAIN, callback::onError);
                    }
                }else {
                    BBCoroutineScope.instance.execute(BBDispatcher.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            if(callback!=null) {
                                callback.onError();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Does nothing with any message the handler delivers.
     */
    @Override
    public void handleMessage(Message msg) {
    }
    /**
     * 微信登录，回调在网络线程中执行
     * @param callback
     */
    public void login(String wxHeadPic, String wxNickname, String
            wxOpenId, String wxUnionId, String wxSex,NetCallballl<BaseResponse<UserInfoResponse>> callback) {
        // All five values go in as given, including null ones; null or empty values are later left
        // out of the signature string.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("wxHeadPic", wxHeadPic);
        paramMap.put("wxNickname", wxNickname);
        paramMap.put("wxOpenId", wxOpenId);
        paramMap.put("wxUnionId", wxUnionId);
        paramMap.put("wxSex", wxSex);
        final String url = Api.HOST + Api.API_WEIXIN_LOGIN;
        // Runs on the shared network executor and never switches back, so both callbacks run on
        // that thread and callers must post to the main thread before touching UI.
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {

            @Override
            public void run() {
                String json = NetUtils.get(url, SignUtil.commonParam(paramMap, Api.API_WEIXIN_LOGIN));
                LogUtils.i(" 登录结果 json:" + json);
                if(!TextUtils.isEmpty(json)){

                    final BaseResponse baseResponse = com.telvavex.bbkd.entity.BaseResponse.fromJson(json, UserInfoResponse.class);
                    // User info is stored before onSuccess fires, so the callback can already read
                    // it through UserInfoUtil; onSuccess is still called when data is null, which
                    // leaves the caller to inspect the code.
                    if(baseResponse.getData()!=null) {
                        UserInfoUtil.setUserInfo((UserInfoResponse) baseResponse.getData());
                    }
                    if(callback!=null){
                      callback.onSuccess(baseResponse);
                    }
                }else {
                    if(callback!=null){
                        callback.onError();
                            }
                    }
                }
        });



    }

}
