/*
 * Requests ads from a second ad service and sends its click and impression URLs, all on the
 * network executor from ADUtils. loadCPCAd merges the ad and slot ids with the device fields from
 * buildDeviceParams. It parses the reply with Gson into CPCAdResponse and reports the outcome to
 * the listener on that background thread. The two report methods put the current time into the
 * start-time macro before sending.
 */
package com.dravitro.adlibrary.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dravitro.adlibrary.entity.CPCAdResponse;
import com.dravitro.adlibrary.listener.cpc.CPCAdListener;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * 自有广告请求调度类
 */
public class CPCRequstDispatcher {
    //时间开始宏
    public static final String EVENT_TIME_START = "__EVENT_TIME_START__";

    // 时间结束宏
    public static final String EVENT_TIME_END = "__EVENT_TIME_END__";

    //返回只包含字符串字段的字典，用于转化查询参数
    public static Map addDeviceParams(Map params) {

        // Raw-typed entry point that forwards to buildDeviceParams and returns the same map it was
        // given.
        return buildDeviceParams(params);
    }
    /**
     *  参数拼接
     */
    public static Map<String, String> buildDeviceParams(Map<String,String> params) {

        // 获取系统属性
        String imei = ADUtils.getImei();


        //设置imsi
        String imsi = "";

        String mac = ADUtils.getMacAddressFromIp(ADUtils.getContext());

        // 安卓id
        String androidId = ADUtils.getAndroidID(ADUtils.getContext()).trim();

        // 运营商
        String op = ADUtils.getNetworkOperatorName(ADUtils.getContext());

        // 操作系统版本
        String os = ""+Build.VERSION.SDK_INT;

        //硬件制造商
        String dv = Build.BRAND;
        //CPU架构
        String dm = Build.CPU_ABI;

        // 联网方式
        String nt = ADUtils.getNetWorkTypeByCpcAd(ADUtils.getContext());

        String screenWidth = String.valueOf(ADUtils.getScreenWidth(ADUtils.getContext()));
        String screenHeight = String.valueOf(ADUtils.getScreenHeight(ADUtils.getContext()));
        String clientIp =ADUtils.getIpAddress(ADUtils.getContext());

        String ua = ADUtils.getUserAgent();

        // sn
        String  sn =  "";



        // 设备信息
        params.put("imei", imei);
        params.put("oaid", "");
        params.put("imsi", imsi);
        params.put("mac", mac);
        params.put("adrid", androidId);
        params.put("opid", op);
        params.put("osv", os);
        params.put("dv", dv);
        params.put("dm", dm);
        //联网方式
        params.put("nt", nt);
        params.put("sw", screenWidth);
        params.put("sh", screenHeight);
        //用户ip
        params.put("ip", clientIp);
        //设备ua信息
        params.put("useragent", ua);
        params.put("sn", sn);


        return params;
    }

    public static void loadCPCAd(final String adId, final String sId, final CPCAdListener adListener) {

        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                Map<String,String> params=new HashMap<>();
                params.put("aid",adId);
                params.put("sid",sId);
                String url = "http://adx.cpc.example:8188/a2/showad";

                // The request is made inside the queued task, so loadCPCAd itself returns at once.
                String result = NetUtils.get(url,addDeviceParams(params));

                Log.i("ad_test","广告数据：" + result);
                // 使用Gson解析Json
                Gson gson = new Gson();
                CPCAdResponse response = null;
                try {
                    // Gson returns null for an empty reply and throws JsonSyntaxException for text
                    // that is not JSON; both leave response null and lead to onError(400).
                    response = gson.fromJson(result, CPCAdResponse.class);
                } catch (JsonSyntaxException e) {
                    // 不是json（如错误页），按加载失败处理
                }

                //判断数据不为空，并且res==1 有返回广告数据
                if (response!=null&&!TextUtils.isEmpty(response.getRes())&&response.getRes().equals("1")){
                    if(adListener!=null){
                        adListener.onCPCAdLoad(response.getAds());
                    }
                }else {
                    //没有合适的广告
                    if(adListener!=null){
                        if (response==null){
                            adListener.onError(400,"加载广告失败");
                        }else if (response.getRes()!=null&&response.getRes().equals("0")){
                            adListener.onError(0,"合适的广告或者没有配置运营");
                        }else {
                            adListener.onError(400,"加载广告失败");
                        }
                    }

                }

            }
        });


    }
    /**
     * 点击上报
     */
    public static void onClickReport(String clickUrl){
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // Milliseconds since the epoch, taken when the task runs, not when clickUrl was
                // handed in.
                long timeStamp = System.currentTimeMillis();
                Log.d("ad_test", "onImpressionLogReport timeStamp:" + timeStamp);
                String url = clickUrl;
                // replaceAll reads the macro as a regex, but it has only letters and underscores,
                // so it matches literally. For example, "t=__EVENT_TIME_START__" with timeStamp
                // 123456 becomes "t=123456". An unmatched URL would pass through replaceAll
                // unchanged, so the contains test only decides whether the log line is written.
                if (clickUrl.contains(EVENT_TIME_START)) {
                    url = clickUrl.replaceAll(EVENT_TIME_START, String.valueOf(timeStamp));
                    Log.d("ad_test", "onClickReport 替换后的url:" + url);
                }

                    // Sent with an empty parameter map; the reply is not read.
                    NetUtils.get(url, new HashMap<>());
            }
        });

    }

    /**
     * 曝光上报
     */
    public static void onImpressionLogReport(String impressionUrl){

        // Same as onClickReport, but for impression URLs: the start-time macro is replaced, then
        // one GET is sent and its reply is not read.
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                long timeStamp = System.currentTimeMillis();
                Log.d("ad_test", "onImpressionLogReport timeStamp:" + timeStamp);
                String url = impressionUrl;
                if (impressionUrl.contains(EVENT_TIME_START)) {
                    url = impressionUrl.replaceAll(EVENT_TIME_START, String.valueOf(timeStamp));
                    Log.d("ad_test", "onImpressionLogReport 替换后的url:" + url);

                }
                NetUtils.get(url, new HashMap<>());

            }
        });

    }
}
