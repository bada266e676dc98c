/*
 * Sends ad load requests to a platform wrapper chosen by the first entry of the slot's ad list,
 * and reports failures back to the caller's listener. One shared instance holds the current
 * context, the last slot and a loading dialog. Each load method does its lookup on the network
 * executor and then either passes the list to a wrapper or posts one of the MSG_* codes to its
 * handler, which handleMessage turns into onError(1, ...) on the listener carried in the message,
 * or into closing the dialog. Splash ads are served from a list cached in preferences under the
 * pid, while the other ad types call getSSPList on every load. loadAdConfig stores platform app
 * IDs in preferences, taken from the list for the PID_SDK pid.
 */
package com.dravitro.adlibrary.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.dialog.AdLoadingDialog;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.listener.IBBRewardVideoCallBack;
import com.dravitro.adlibrary.plug.BBBaiduPlugWrapper;
import com.dravitro.adlibrary.plug.BBGDTPlugWrapper;
import com.dravitro.adlibrary.plug.BBKSPlugWapper;
import com.dravitro.adlibrary.plug.BBPlugWrapper;
import com.dravitro.adlibrary.plug.BBTTPlugWrapper;
import com.dravitro.adlibrary.plug.BBTuiaPlugWrapper;
import com.dravitro.adlibrary.request.ADRequstDispatcher;
import com.dravitro.adlibrary.utils.ADAbTestUtils;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BBHandler.IMessage so that the handler built in the constructor calls back
 * handleMessage with the codes posted from the executor tasks below.
 */
public class BBRequstDispatcher implements BBHandler.IMessage {
    /**
     * Message codes posted to handler. Each one except MSG_DISMISS_DIALOG carries the listener to
     * fail in Message.obj, and handleMessage checks its type before calling it.
     */
    public static final int MSG_SPLASH_AD_ERROR = 0x01;
    public static final int MSG_NATIVE_AD_ERROR = 0x02;
    public static final int MSG_NATIVE_VIDEO_AD_ERROR = 0x03;
    public static final int MSG_REWARD_VIDEO_AD_ERROR = 0x04;
    public static final int MSG_SPLASH_LOAD_ERROR = 0x05;
    public static final int MSG_INSERT_SCREEN_AD_ERROR = 0x06;
    public static final int MSG_DISMISS_DIALOG = 0x07;

    /**
     * Shared instance created lazily by getInstance. It is volatile so that a thread which sees it
     * non-null after the unlocked check also sees its constructed fields.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile BBRequstDispatcher instance;
    /**
     * Built once per instance with the constructing thread's looper. Every failure path and the
     * delayed dialog dismissal go through it, so listener errors reach handleMessage through that
     * looper rather than being called straight from the network executor task.
     */
    public final BBHandler handler;
    /**
     * Holds the context given at construction, unconverted, so a dialog can be built on the
     * first caller's activity. Every later getInstance call replaces it with the context passed
     * there.
     */
    public       Context sContext;

    /**
     * A null context leaves sContext null until a later getInstance call supplies one.
     */
    public BBRequstDispatcher(Context context) {
        if (context != null) {
            sContext = context;
        }
        // Looper.myLooper() is the looper of whichever thread first calls getInstance, so that
        // first call decides which looper the handler is given.
        handler = new BBHandler(Looper.myLooper(), this);
    }


    /**
     * Uses double-checked locking, so only the first call constructs. Every call, including those
     * that find the instance already built, overwrites sContext with its argument, even when that
     * argument is null. Example: getInstance(activityA) then getInstance(activityB) leaves the
     * dialog and all wrapper calls using activityB.
     */
    public static BBRequstDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (BBRequstDispatcher.class) {
                if (instance == null) {
                    instance = new BBRequstDispatcher(context);
                } else {
                    // Reached when another thread built the instance between the unlocked check
                    // and taking the lock. The context is still replaced, as on the fast path.
                    instance.sContext = context;
                }
            }
        } else {
            instance.sContext = context;
        }

        return instance;
    }

    /**
     * Slot of the most recent load call of any type. Each load method overwrites it before
     * starting its task.
     */
    public BBAdSLot adSlot;

    /**
     * Created by loadRewartVideo. It is closed by the reward wrappers' callbacks, the reward
     * task's failure branches, loadInsertScreenAD's task and MSG_DISMISS_DIALOG. While it is
     * showing, loadRewartVideo ignores new calls.
     */
    public AdLoadingDialog loadingDialog;

    @Override
    public void handleMessage(Message message) {
        // Each error case reports code 1 with the same fixed message. A null obj, or a listener of
        // the wrong type, is skipped with no callback, because instanceof is false for both.
        switch (message.what) {
            case MSG_INSERT_SCREEN_AD_ERROR:
                // Posted by loadInsertScreenAD when the list is empty or its first entry cannot be
                // routed.
                if (message.obj instanceof BBAdNative.InsertScreenADListener) {
                    ((BBAdNative.InsertScreenADListener) message.obj).onError(1, "暂无广告");
                }
                break;

            // Handled exactly like MSG_SPLASH_LOAD_ERROR below. Only the latter is posted in this
            // class.
            case MSG_SPLASH_AD_ERROR:
                if (message.obj instanceof BBAdNative.SplashAdListener) {
                    ((BBAdNative.SplashAdListener) message.obj).onError(1, "暂无广告");
                }

                break;

            case MSG_NATIVE_AD_ERROR:
                if (message.obj instanceof BBAdNative.NativeAdListener) {
                    ((BBAdNative.NativeAdListener) message.obj).onError(1, "暂无广告");
                }
                break;

            case MSG_NATIVE_VIDEO_AD_ERROR:
                if (message.obj instanceof BBAdNative.NativeVideoAdListner) {
                    ((BBAdNative.NativeVideoAdListner) message.obj).onError(1, "暂无广告");
                }

                break;

            case MSG_REWARD_VIDEO_AD_ERROR:
                if (message.obj instanceof BBAdNative.RewardVideoAdListener) {
                    ((BBAdNative.RewardVideoAdListener) message.obj).onError(1, "暂无广告");
                }
                break;

            // Posted by loadSplashAd when nothing is cached, and by returnSplashAd for an empty
            // list or an entry it cannot route.
            case MSG_SPLASH_LOAD_ERROR:
                if (message.obj instanceof BBAdNative.SplashAdListener) {
                    ((BBAdNative.SplashAdListener) message.obj).onError(1, "暂无广告");
                }
                break;

            // Carries no listener. It acts on whatever loadingDialog currently holds.
            case MSG_DISMISS_DIALOG:
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;

            default:
        }

    }

    /**
     * Serves the splash from the list cached under the slot's pid and then calls getSSPList for
     * the slot. With no cache it fails at once. So the first splash for a pid with nothing cached
     * always ends in onError, and the result of this call never depends on the fetch. The method
     * returns at once, and all work runs on the network executor.
     */
    public void loadSplashAd(final BBAdSLot bbAdSLot, final ViewGroup viewGroup, final BBAdNative.SplashAdListener splashAdListener) {
        // Both fields are written on the calling thread before the task starts. The task does not
        // read them; it uses the final parameters instead.
        adSlot = bbAdSLot;
        splashListener = splashAdListener;


        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {

                // The cache is keyed by the pid alone, so two slots with the same pid share one
                // cache entry.
                String resultJson = PreferencesUtil.getString(bbAdSLot.getAdPid(), "");

                if (!TextUtils.isEmpty(resultJson)) {
                    LogUtils.i("test 缓存加载完毕：");


                    // pidInfo only carries the pid into setAdInfoBean. It is not passed on to the
                    // wrappers.
                    AdInfoBean pidInfo = new AdInfoBean();
                    pidInfo.setPid(bbAdSLot.getAdPid());

                    ArrayList<AdInfoBean> result = new ArrayList<>();
                    // Fills result from the cached JSON, with pidInfo carrying the pid. An
                    // empty result ends in MSG_SPLASH_LOAD_ERROR inside returnSplashAd.
                    ADRequstDispatcher.setAdInfoBean(resultJson, result,pidInfo);


                    // Runs on the network executor thread, so the chosen wrapper's loadSplashAd is
                    // entered off the calling thread.
                    returnSplashAd(result, bbAdSLot, viewGroup, splashAdListener);

                    // The fetch comes after dispatch, so this launch never waits on it and is not
                    // affected by what it returns.
                    ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());


                } else {
                    LogUtils.i("test 加载网络开屏数据");

                    // Posted before the fetch, so the listener is failed without waiting on the
                    // network.
                    Message message = new Message();
                    message.what = MSG_SPLASH_LOAD_ERROR;
                    message.obj = splashAdListener;
                    handler.sendMessage(message);
                    ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());


                }
            }
        });


    }

    public BBAdNative.SplashAdListener splashListener;

    /**
     * Chooses a wrapper from the first entry alone and gives it the whole list, the slot, the view
     * group and the listener. Any case it cannot route ends in MSG_SPLASH_LOAD_ERROR. Its only
     * caller in this class is loadSplashAd's executor task, so it runs on that thread.
     */
    public void returnSplashAd(List<AdInfoBean> adListInfo, final BBAdSLot bbAdSLot, final ViewGroup viewGroup, final BBAdNative.SplashAdListener splashAdListener) {

        // A null or empty list has nothing to route.
        if (adListInfo != null && adListInfo.size() > 0) {


            // For THIRD_AD, CSJ and GDT must match exactly, while TUIA, BD, XYLM and KSLM match as
            // suffixes, tested in that order, with the first match winning. So a platform value
            // such as "XTUIA" would still reach the TUIA wrapper. The other load methods in this
            // class compare every platform exactly.
            if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告
                if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告


                    new BBTTPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);


                } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                    new BBGDTPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);


                } else if (adListInfo.get(0).getThirdAdPlatforms().endsWith("TUIA")) {//推啊
                    new BBTuiaPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);


                } else if (adListInfo.get(0).getThirdAdPlatforms().endsWith("BD")) {//百度
                    new BBBaiduPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);


                } else if (adListInfo.get(0).getThirdAdPlatforms().endsWith("XYLM")) {//XYLM广告
                    // XYLM entries go to the same BBPlugWrapper that DJS entries use below.
                    new BBPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);


                } else if (adListInfo.get(0).getThirdAdPlatforms().endsWith("KSLM")) {//KSLM广告
                    new BBKSPlugWapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);
                } else {
                    // A THIRD_AD entry that names none of the known platforms fails the splash.
                    Message message = new Message();
                    message.what = MSG_SPLASH_LOAD_ERROR;
                    message.obj = splashAdListener;
                    handler.sendMessage(message);
                }


                // Returns so that the DJS check and the fallback error after it are skipped once a
                // THIRD_AD entry has been handled, whether it loaded or failed.
                return;
            }
            // DJS entries need no sub-type here, unlike in loadNative, loadNativeVideo and
            // loadBannerAd.
            if (adListInfo.get(0).getDataType().equals("DJS")) {//原生平台广告

                new BBPlugWrapper().loadSplashAd(sContext, viewGroup, adListInfo, bbAdSLot, splashAdListener);
                return;

            }
            // Any other data type, for example REWARD_VIDEO, fails the splash.
            Message message = new Message();
            message.what = MSG_SPLASH_LOAD_ERROR;
            message.obj = splashAdListener;
            handler.sendMessage(message);


        } else {


            Message message = new Message();
            message.what = MSG_SPLASH_LOAD_ERROR;
            message.obj = splashAdListener;
            handler.sendMessage(message);
        }
    }


    /**
     * Fetches the list for the PID_SDK pid and copies platform app IDs from the first entry's data
     * JSON into preferences. Nothing is reported back, and because the work runs on the network
     * executor, a caller cannot tell when the writes have finished.
     */
    public void loadAdConfig(final String appId) {

        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                List<AdInfoBean> adInfoBeans = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), appId, AdConstants.AD_PID_POSITION.PID_SDK);

                // A null or empty list stores nothing and leaves any IDs stored earlier in place.
                if (adInfoBeans != null && adInfoBeans.size() > 0) {
                    String dataJson = adInfoBeans.get(0).getDataJson();
                    try {
                        // A JSONException can only come from this parse, since optString does not
                        // throw. So malformed JSON stores none of the three IDs.
                        JSONObject jsonObject = new JSONObject(dataJson);

                        // optString yields an empty string for a missing key, and the isEmpty
                        // checks below then skip the write. So an ID absent from this response
                        // keeps its previously stored value.
                        String csjAppId = jsonObject.optString("csjAppId");
                        String gdtAppId = jsonObject.optString("gdtAppId");
                        String ksAppId = jsonObject.optString("ksAppId");
                        LogUtils.i("sdk csjAppId:" + csjAppId + "_gdtAppId:" + gdtAppId);

                        if (!TextUtils.isEmpty(csjAppId)) {
                            PreferencesUtil.putString("KEY_JRTT_APP_ID", csjAppId);

                            // Reads the value straight back only to log it.
                            LogUtils.i("sp__csj__appid=" + PreferencesUtil.getString("KEY_JRTT_APP_ID", "default"));

                        }

                        if (!TextUtils.isEmpty(gdtAppId)) {

                            PreferencesUtil.putString("KEY_GDT_APP_ID", gdtAppId);
                        }
                        if (!TextUtils.isEmpty(ksAppId)) {

                            PreferencesUtil.putString("KEY_KSLM_XMID_ID", ksAppId);
                        }

                    } catch (JSONException e) {
                        // Only the stack trace is printed; no error reaches any caller.
                        e.printStackTrace();
                    }

                }


            }
        });

    }

    /**
     * 加载原生广告
     */
    public void loadNative(final BBAdSLot bbAdSLot, final BBAdNative.NativeAdListener nativeAdListener) {
        // Unlike loadSplashAd there is no cache. Each call fetches the slot's list on the network
        // executor and routes it by its first entry. Every case that cannot be routed posts
        // MSG_NATIVE_AD_ERROR with the listener.
        adSlot = bbAdSLot;
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                List<AdInfoBean> adListInfo = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());

                if (adListInfo != null && adListInfo.size() > 0) {

                    // Platforms are compared exactly here. BD has no native branch, so a BD entry
                    // falls to the error.
                    if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告
                        if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告

                            new BBTTPlugWrapper().loadNativeAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                        } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                            new BBGDTPlugWrapper().loadNativeAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                        } else if (adListInfo.get(0).getThirdAdPlatforms().equals("TUIA")) {//推啊
                            BBTuiaPlugWrapper adPlugWrapper = new BBTuiaPlugWrapper();

                            // TUIA uses loadFoxWallAd only when A/B plan 14 is "14E" and the pid
                            // is "1027". Any other plan or pid uses loadNativeAd. Example: plan
                            // "14E" with pid "1028" still goes to loadNativeAd.
                            if (ADAbTestUtils.getPLan(14).equals("14E") && bbAdSLot.getAdPid().equals("1027")) {
                                adPlugWrapper.loadFoxWallAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                            } else {
                                adPlugWrapper.loadNativeAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                            }
                        } else if (adListInfo.get(0).getThirdAdPlatforms().equals("KSLM")) {
                            new BBKSPlugWapper().loadNativeAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                        } else if (adListInfo.get(0).getThirdAdPlatforms().equals("XYLM")) {
                            // XYLM native requests are served through BBPlugWrapper.loadBannerAd,
                            // the same call the DJS "img" branch makes.
                            new BBPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                        } else {
                            Message message = new Message();
                            message.what = MSG_NATIVE_AD_ERROR;
                            message.obj = nativeAdListener;
                            handler.sendMessage(message);
                        }


                    } else if (adListInfo.get(0).getDataType().equals("DJS") && adListInfo.get(0).getSubType().equals("img")) {//原生平台广告

                        // DJS entries are accepted only with sub-type "img". A DJS entry with any
                        // other sub-type, such as "video", falls to the error below.
                        new BBPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);


                    } else {

                        Message message = new Message();
                        message.what = MSG_NATIVE_AD_ERROR;
                        message.obj = nativeAdListener;
                        handler.sendMessage(message);
                    }


                } else {
                    Message message = new Message();
                    message.what = MSG_NATIVE_AD_ERROR;
                    message.obj = nativeAdListener;
                    handler.sendMessage(message);

                }


            }
        });


    }


    /**
     * Fetches on the network executor and gives each wrapper only the first entry, not the whole
     * list. Routes CSJ, GDT, BD and TUIA exactly, plus DJS of any sub-type. KSLM, XYLM and
     * anything else fail with MSG_INSERT_SCREEN_AD_ERROR.
     */
    public void loadInsertScreenAD(final BBAdSLot bbAdSLot, final BBAdNative.InsertScreenADListener insertScreenADListener) {

        adSlot = bbAdSLot;

        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              List<AdInfoBean> adListInfo = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());

                                                              // Runs as soon as the fetch returns, whatever the
                                                              // result. Because loadingDialog is the field that
                                                              // loadRewartVideo also uses, this can close a
                                                              // reward-video dialog. Unlike MSG_DISMISS_DIALOG, it
                                                              // does not check isShowing first.
                                                              if (loadingDialog != null) {
                                                                  loadingDialog.dismiss();
                                                              }
                                                              if (adListInfo != null && adListInfo.size() > 0) {

                                                                  if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告
                                                                      if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告
                                                                          new BBTTPlugWrapper().loadInsertScreenAD(sContext, bbAdSLot, adListInfo.get(0), insertScreenADListener);

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                                                                          new BBGDTPlugWrapper().loadInsertScreenAD(sContext, bbAdSLot, adListInfo.get(0), insertScreenADListener);

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("BD")) {//百度
                                                                          new BBBaiduPlugWrapper().loadInsertScreenAD(sContext, bbAdSLot, adListInfo.get(0), insertScreenADListener);
                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("TUIA")) {//推啊
                                                                          new BBTuiaPlugWrapper().loadInsertScreenAD(sContext, bbAdSLot, adListInfo.get(0), insertScreenADListener);
                                                                      } else {
                                                                          Message message = new Message();
                                                                          message.what = MSG_INSERT_SCREEN_AD_ERROR;
                                                                          message.obj = insertScreenADListener;
                                                                          handler.sendMessage(message);
                                                                      }

                                                                  } else if (adListInfo.get(0).getDataType().equals("DJS")) {//原生平台广告
                                                                      // DJS entries go through here without a sub-type
                                                                      // check.
                                                                      new BBPlugWrapper().loadInsertScreenAD(sContext, bbAdSLot, adListInfo.get(0), insertScreenADListener);

                                                                  } else {

                                                                      Message message = new Message();
                                                                      message.what = MSG_INSERT_SCREEN_AD_ERROR;
                                                                      message.obj = insertScreenADListener;
                                                                      handler.sendMessage(message);
                                                                  }
                                                              } else {
                                                                  Message message = new Message();
                                                                  message.what = MSG_INSERT_SCREEN_AD_ERROR;
                                                                  message.obj = insertScreenADListener;
                                                                  handler.sendMessage(message);

                                                              }
                                                          }
                                                      }
        );
    }


    /**
     * 加载视频
     */
    public void loadNativeVideo(final BBAdSLot bbAdSLot, final BBAdNative.NativeVideoAdListner nativeVideoAdListener) {
        // Follows the same fetch-and-route pattern as loadNative but fails with
        // MSG_NATIVE_VIDEO_AD_ERROR. THIRD_AD is routed only for CSJ, GDT and KSLM, and DJS only
        // with sub-type "video".
        adSlot = bbAdSLot;
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              List<AdInfoBean> adListInfo = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());

                                                              if (adListInfo != null && adListInfo.size() > 0) {
                                                                  if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告
                                                                      if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告
                                                                          new BBTTPlugWrapper().loadNativeVideo(sContext, adListInfo, bbAdSLot, nativeVideoAdListener);

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                                                                          new BBGDTPlugWrapper().loadNativeVideo(sContext, adListInfo, bbAdSLot, nativeVideoAdListener);

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("KSLM")) {
                                                                          new BBKSPlugWapper().loadNativeVideo(sContext, adListInfo, bbAdSLot, nativeVideoAdListener);

                                                                      } else {
                                                                          Message message = new Message();
                                                                          message.what = MSG_NATIVE_VIDEO_AD_ERROR;
                                                                          message.obj = nativeVideoAdListener;
                                                                          handler.sendMessage(message);
                                                                      }

                                                                  } else if (adListInfo.get(0).getDataType().equals("DJS") && adListInfo.get(0).getSubType().equals("video")) {//原生平台广告

                                                                      // The whole list goes to the wrapper, as in
                                                                      // loadNative.
                                                                      new BBPlugWrapper().loadNativeVideo(sContext, adListInfo, bbAdSLot, nativeVideoAdListener);


                                                                  } else {

                                                                      Message message = new Message();
                                                                      message.what = MSG_NATIVE_VIDEO_AD_ERROR;
                                                                      message.obj = nativeVideoAdListener;
                                                                      handler.sendMessage(message);
                                                                  }
                                                              } else {
                                                                  Message message = new Message();
                                                                  message.what = MSG_NATIVE_VIDEO_AD_ERROR;
                                                                  message.obj = nativeVideoAdListener;
                                                                  handler.sendMessage(message);

                                                              }
                                                          }
                                                      }
        );
    }


    /**
     * 加载横幅广告
     */
    public void loadBannerAd(final BBAdSLot bbAdSLot, final BBAdNative.NativeAdListener nativeAdListener) {
        // Fetches on the network executor and routes by the first entry like loadNative, but
        // covers six THIRD_AD platforms: CSJ, GDT, TUIA, BD, KSLM and XYLM. Failures use
        // MSG_NATIVE_AD_ERROR, so they reach the caller through NativeAdListener.onError.
        adSlot = bbAdSLot;
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              List<AdInfoBean> adListInfo = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());

                                                              if (adListInfo != null && adListInfo.size() > 0) {

                                                                  if (adListInfo != null && adListInfo.size() > 0) {
                                                                      if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告


                                                                          if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告
                                                                              LogUtils.i("加载头条广告");

                                                                              // Only the CSJ branch stores the chosen entry on the
                                                                              // slot before loading. The other platforms receive
                                                                              // it only as part of the list.
                                                                              AdInfoBean adInfoBean = adListInfo.get(0);
                                                                              bbAdSLot.setAdInfoBean(adInfoBean);

                                                                              new BBTTPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);


                                                                          } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                                                                              LogUtils.i("加载广点通广告");
                                                                              new BBGDTPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);

                                                                          } else if (adListInfo.get(0).getThirdAdPlatforms().equals("TUIA")) {
                                                                              new BBTuiaPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                                                                          } else if (adListInfo.get(0).getThirdAdPlatforms().equals("BD")) {//百度
                                                                              new BBBaiduPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                                                                          } else if (adListInfo.get(0).getThirdAdPlatforms().equals("KSLM")) {//KS广告
                                                                              new BBKSPlugWapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                                                                          } else if (adListInfo.get(0).getThirdAdPlatforms().equals("XYLM")) {//XYLM广告
                                                                              new BBPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);
                                                                          } else {
                                                                              Message message = new Message();
                                                                              message.what = MSG_NATIVE_AD_ERROR;
                                                                              message.obj = nativeAdListener;
                                                                              handler.sendMessage(message);
                                                                          }


                                                                      } else if (adListInfo.get(0).getDataType().equals("DJS") && adListInfo.get(0).getSubType().equals("img")) {//原生平台广告

                                                                          LogUtils.i("加载原生平台广告");
                                                                          // DJS banners require sub-type "img", matching
                                                                          // loadNative.
                                                                          new BBPlugWrapper().loadBannerAd(sContext, adListInfo, bbAdSLot, nativeAdListener);


                                                                      } else {

                                                                          Message message = new Message();
                                                                          message.what = MSG_NATIVE_AD_ERROR;
                                                                          message.obj = nativeAdListener;
                                                                          handler.sendMessage(message);
                                                                      }
                                                                  } else {
                                                                      Message message = new Message();
                                                                      message.what = MSG_NATIVE_AD_ERROR;
                                                                      message.obj = nativeAdListener;
                                                                      handler.sendMessage(message);

                                                                  }

                                                              } else {
                                                                  Message message = new Message();
                                                                  message.what = MSG_NATIVE_AD_ERROR;
                                                                  message.obj = nativeAdListener;
                                                                  handler.sendMessage(message);


                                                              }
                                                          }
                                                      }
        );


    }


    /**
     * Shows a loading dialog on the calling thread, then fetches and routes on the network
     * executor. A call made while the dialog is still showing returns at once, with no load
     * started and no callback to its listener. Example: two taps before the first load closes the
     * dialog start only one load.
     */
    public void loadRewartVideo(final BBAdSLot bbAdSLot, final BBAdNative.RewardVideoAdListener rewardVideoAdListener) {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // Built on whatever sContext the most recent getInstance call left, so that context hosts
        // the dialog.
        loadingDialog = new AdLoadingDialog.Builder(sContext)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(false).create();

        loadingDialog.show();

        // Set only after the dialog is shown, so the early return above leaves the previous slot
        // in place.
        adSlot = bbAdSLot;


        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
                                                          @Override
                                                          public void run() {


                                                              List<AdInfoBean> adListInfo = ADRequstDispatcher.getSSPList(ADUtils.getAndroidID(sContext), bbAdSLot.getAppId(), bbAdSLot.getAdPid());
                                                              if (adListInfo != null && adListInfo.size() > 0) {

                                                                  if (adListInfo.get(0).getDataType().equals("THIRD_AD")) {//第三方广告
                                                                      if (adListInfo.get(0).getThirdAdPlatforms().equals("CSJ")) {//穿山甲广告
                                                                          // For CSJ, GDT, BD and KSLM the wrapper is kept in a
                                                                          // local so that a callback can be attached. That
                                                                          // callback closes the dialog when the video succeeds
                                                                          // or fails.
                                                                          BBTTPlugWrapper ttPlugWrapper = new BBTTPlugWrapper();

                                                                          // The listener is passed to the wrapper, which
                                                                          // reports the outcome itself. This class posts no
                                                                          // error message for these branches.
                                                                          ttPlugWrapper.loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);

                                                                          ttPlugWrapper.setRewardVideoCallBack(new IBBRewardVideoCallBack() {
                                                                              @Override
                                                                              public void onVideoSuccessOrFail() {
                                                                                  if (loadingDialog != null) {
                                                                                      loadingDialog.dismiss();
                                                                                  }
                                                                              }
                                                                          });

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("GDT")) {//广点通平台
                                                                          BBGDTPlugWrapper bbgdtPlugWrapper = new BBGDTPlugWrapper();
                                                                          bbgdtPlugWrapper.loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);

                                                                          bbgdtPlugWrapper.setRewardVideoCallBack(new IBBRewardVideoCallBack() {
                                                                              @Override
                                                                              public void onVideoSuccessOrFail() {

                                                                                  if (loadingDialog != null) {
                                                                                      loadingDialog.dismiss();
                                                                                  }

                                                                              }
                                                                          });


                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("BD")) {//百度
                                                                          BBBaiduPlugWrapper bbBaiduPlugWrapper = new BBBaiduPlugWrapper();
                                                                          bbBaiduPlugWrapper.loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);

                                                                          bbBaiduPlugWrapper.setRewardVideoCallBack(new IBBRewardVideoCallBack() {
                                                                              @Override
                                                                              public void onVideoSuccessOrFail() {

                                                                                  if (loadingDialog != null) {
                                                                                      loadingDialog.dismiss();
                                                                                  }

                                                                              }
                                                                          });


                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("XYLM")) {//XYLM广告

                                                                          // BBPlugWrapper gets no dismiss callback, so the
                                                                          // dialog is closed right after the load starts
                                                                          // rather than when it finishes.
                                                                          new BBPlugWrapper().loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);

                                                                          if (loadingDialog != null) {
                                                                              loadingDialog.dismiss();
                                                                          }

                                                                      } else if (adListInfo.get(0).getThirdAdPlatforms().equals("KSLM")) {

                                                                          BBKSPlugWapper kslmPlugWrapper = new BBKSPlugWapper();
                                                                          kslmPlugWrapper.loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);

                                                                          kslmPlugWrapper.setRewardVideoCallBack(new IBBRewardVideoCallBack() {
                                                                              @Override
                                                                              public void onVideoSuccessOrFail() {

                                                                                  if (loadingDialog != null) {
                                                                                      loadingDialog.dismiss();
                                                                                  }

                                                                              }
                                                                          });

                                                                      } else {
                                                                          // The dialog is closed on the executor thread before
                                                                          // the error message is posted to the handler.
                                                                          if (loadingDialog != null) {
                                                                              loadingDialog.dismiss();
                                                                          }
                                                                          Message message = new Message();
                                                                          message.what = MSG_REWARD_VIDEO_AD_ERROR;
                                                                          message.obj = rewardVideoAdListener;
                                                                          handler.sendMessage(message);
                                                                      }


                                                                  } else {

                                                                      // Every entry that is not THIRD_AD closes the dialog
                                                                      // first. Only REWARD_VIDEO then loads, through
                                                                      // BBPlugWrapper; any other type, for example DJS,
                                                                      // fails.
                                                                      if (loadingDialog != null) {
                                                                          loadingDialog.dismiss();
                                                                      }
                                                                      if (adListInfo.get(0).getDataType().equals("REWARD_VIDEO")) {//激励视频广告
                                                                          new BBPlugWrapper().loadRewardVideo(sContext, bbAdSLot, adListInfo.get(0), rewardVideoAdListener);
                                                                      } else {
                                                                          Message message = new Message();
                                                                          message.what = MSG_REWARD_VIDEO_AD_ERROR;
                                                                          message.obj = rewardVideoAdListener;
                                                                          handler.sendMessage(message);
                                                                      }


                                                                  }
                                                              } else {
                                                                  if (loadingDialog != null) {
                                                                      loadingDialog.dismiss();
                                                                  }
                                                                  Message message = new Message();
                                                                  message.what = MSG_REWARD_VIDEO_AD_ERROR;
                                                                  message.obj = rewardVideoAdListener;
                                                                  handler.sendMessage(message);

                                                              }
                                                          }
                                                      }
        );

        // Posted on every call that gets past the early return, replacing an earlier call's. After
        // 5000 ms it closes the dialog even if no wrapper callback has arrived. It does nothing if
        // the dialog is already closed.
        handler.removeMessages(MSG_DISMISS_DIALOG);
        // Example: call A at 0 ms has its dialog closed by a callback at 1000 ms. Call B at 3000
        // ms removes A's pending message, which was due at 5000 ms, so B's dialog is closed by
        // 8000 ms at the latest.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 5000);

    }


}
