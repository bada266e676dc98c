/*
 * Fetches ad lists for one or more comma-separated placement ids from the ad server, parses the
 * JSON reply into AdInfoBean objects, and sends impression, click and plain URL reports on a
 * background network executor. getSSPList builds its query from PreferencesUtil values plus the
 * device fields from addCommonParams. It then hands each placement's block to setAdInfoBean, which
 * reads through the lenient JSON helpers at the bottom, so missing keys yield null, 0 or an empty
 * string instead of exceptions. The report methods send the same identity fields (device id, user
 * id, app version, channel and spid values), read from preferences when each task runs.
 */
package com.dravitro.adlibrary.request;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;
import com.dravitro.adlibrary.utils.ADAbTestUtils;
import com.dravitro.adlibrary.utils.ADStringUtils;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.NetUtils;
import com.dravitro.adlibrary.utils.NetworkUtils;
import com.dravitro.adlibrary.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据请求调度者
 */
public class ADRequstDispatcher {
    public static final String TAG="ADRequstDispatcher";


    // 定义字典中的键码
    public static final String CODE = "code";
    public static final String DATA = "data";
    public static final String MSG = "msg";

    /**
     * 获取广告列表
     * @param did 设备id
     * @param cids 渠道id
     * @param pId 广告位id
     */
    public static List<AdInfoBean> getSSPList(final String did, final String cids, final String pId){
        List<AdInfoBean> adInfoBeanList=new ArrayList<>();
        // Channel ids come from the stored "cids" preference, and this value is what goes out as
        // the cids query field.
        String mCids=PreferencesUtil.getString("cids");
        String spid=PreferencesUtil.getString("spids");
        //获取缓存中的分流id
        String plan= ADAbTestUtils.getPlan(pId);
        String tagUser=PreferencesUtil.getString("tag_user");
        //未设置关闭广告，并且网络已连接
        if (!PreferencesUtil.getBoolean("iscLoseAd")&& NetworkUtils.isConnected()) {
            try {
                Map<String,String> params=new HashMap<>();
                params.put("did",did);
                params.put("pids",pId);
                //广告分流
                if (TextUtils.isEmpty(plan)){
                    params.put("plan","");
                }else
                params.put("plan",plan);
                //标签参数
                if (TextUtils.isEmpty(tagUser)){
                    params.put("tids","");
                }else
                params.put("tids",tagUser);
                //渠道id
                params.put("cids",mCids);
                params.put("spid",spid);
                params.put("project", AdConstants.REPORT_PROJECT);
                params.put("package","page");
                params.put("userid",PreferencesUtil.getString("userid"));
                params.put("version",PreferencesUtil.getString("appVersion"));

                // addCommonParams writes into the same map and returns it, and it replaces the did
                // put above with the Android ID from ADUtils.
                params= addCommonParams(params);

                LogUtils.i(TAG, "参数：" + params.toString());
                // The whole reply must be a JSON object; otherwise the constructor below throws
                // and the catch returns the list still empty.
                String result= NetUtils.get("http://svr.ssp.example/ssp-svr/ssp/list2",params);
                LogUtils.i(TAG, "\n 结果：" + result.toString());
                JSONObject jsonObject=new JSONObject(result);
                // optInt gives 0 when "code" is missing or not numeric, so such a reply still
                // passes the success test when data is present.
                int code=jsonObject.optInt(CODE);
                String msg=jsonObject.optString(MSG);
                //广告数据
                JSONObject data=jsonObject.getJSONObject(DATA);
                if (code==0&&data!=null){
                    //根地址
                    String host =  getStringOrEmpty(data,"host");
                    // pmap maps each placement id to its ad block; without it no beans are made.
                    JSONObject pmap=getJsonObject(data,"pmap");
                    if (pmap==null)return adInfoBeanList;

                    // Example: pId "p1,p2" gives ["p1","p2"]; if pmap holds only p1, the p2 lookup
                    // returns null and is skipped, so only p1's ads are parsed.
                    String pids[]=pId.split(",");
                    for (int i = 0; i <pids.length ; i++) {
                        JSONObject jsonAdList= getJsonObject(pmap,pids[i]);

                        if (jsonAdList!=null){
                            // Template carrying only pid and host; setAdInfoBean copies these two
                            // fields into each bean it makes, and the template itself is never
                            // added to the list.
                            AdInfoBean adInfo=new AdInfoBean();
                            adInfo.setPid(pids[i]);
                            adInfo.setHost(host);
                            //保存广告数据
                            PreferencesUtil.putString(pids[i], jsonAdList.toString());
                            // The block is serialized and parsed again inside setAdInfoBean. Beans
                            // are appended to the shared list, so with several placements it holds
                            // all of p1's ads followed by p2's, in pids order.
                            setAdInfoBean(jsonAdList.toString(),adInfoBeanList,adInfo);
                        }
                    }
                }

            }catch (Exception e){
                LogUtils.e(TAG, "getSSPList_" + e.toString());
            }
        }

        return adInfoBeanList;
    }

    /**
     * 获取广告列表测试
     * @param did 设备id
     * @param pId 广告位iD
     * @param tids 标签ID
     */
    public static String getSSPListTest(final String did, final String pId
            , String tids){

        try {

            Map<String,String> params=new HashMap<>();
            params.put("did",did);
            params.put("pids",pId);
            params.put("tids",tids);
            params.put("project", AdConstants.REPORT_PROJECT);
            LogUtils.i(TAG, "参数：" + params.toString());
            String result=NetUtils.get("http://svr.ssp.example/ssp-svr/ssp/list2",params);
            LogUtils.i(TAG, result + "\n 结果：" + params.toString());

            return result;
        }catch (Exception e){
            Log.i(TAG,e.toString());
        }
        return "";
    }

    /**
     * 解析自定义广告实体类
     * @param data
     * @param adInfoBeanList 返回的广告信息
     * @param adInfoBean 服务器返回的广告信息，Pid、Host在这里
     */
    public static void setAdInfoBean(String data, List<AdInfoBean> adInfoBeanList, AdInfoBean adInfoBean){

        try {
            JSONObject jsonObject=new JSONObject(data);

            JSONArray dataList=getJsonArray(jsonObject,"clist");
            //广告宽
            int width=getInt(jsonObject,"width");
            //广告高
            int height=getInt(jsonObject,"height");

            // A missing or empty "clist" adds nothing to the list.
            if (dataList!=null&&dataList.length()>0){
                for (int j = 0; j <dataList.length() ; j++) {
                    // A fresh bean for each element; when adInfoBean is null, pid and host are
                    // left unset.
                    AdInfoBean adInfo=new AdInfoBean();
                    if (adInfoBean!=null) {
                        adInfo.setPid(adInfoBean.getPid());
                        adInfo.setHost(adInfoBean.getHost());
                    }

                    // The cast expects every element to be an object; a non-object element throws
                    // ClassCastException, which is not a JSONException and so leaves this method.
                    JSONObject jsonInfo= (JSONObject) dataList.get(j);

                    if (jsonInfo!=null){
                        //顺序id
                        int seqId=getInt(jsonInfo,"seqId");
                        //名称
                        String name= getStringOrEmpty(jsonInfo,"name");
                        //数据类型
                        String dataType=getStringOrEmpty(jsonInfo,"dataType");
                        //广告id
                        String deliveryId=getStringOrEmpty(jsonInfo,"deliveryId");
                        //视频时间
                        int playSec=getInt(jsonInfo,"playSec");
                        //广告上报链接
                        String pv=getStringOrEmpty(jsonInfo,"pv");
                        String click=getStringOrEmpty(jsonInfo,"click");
                        //播放完成链接
                        String pvEnd=getStringOrEmpty(jsonInfo,"pvEnd");

                        String uuid=getStringOrEmpty(jsonInfo,"uuid");


                        adInfo.setSeqId(seqId);
                        adInfo.setName(name);
                        adInfo.setDataType(dataType);
                        adInfo.setDeliveryId(deliveryId);
                        adInfo.setPv(pv);
                        adInfo.setClick(click);
                        adInfo.setUuid(uuid);
                        adInfo.setPvEnd(pvEnd);
                        adInfo.setPlaySec(playSec);

                        // Without a "dataJson" object the bean gets only the fields set above;
                        // width, height, url and the monitor lists are not set by this method.
                        JSONObject dataJson=getJsonObject(jsonInfo,"dataJson");

                        if (dataJson!=null){

                            adInfo.setDataJson(dataJson.toString());
                            //文件链接
                            String url= getStringOrEmpty(dataJson,"url");
                            //广告类型
                            String subType= getStringOrEmpty(dataJson,"subType");
                            //广告跳转链接
                            String clickLink= getStringOrEmpty(dataJson,"clickLink");
                            //广告窗口
                            String targetWin= getStringOrEmpty(dataJson,"targetWin");
                            //跳转类型
                            String linkedType= getStringOrEmpty(dataJson,"linkedType");
                            //广告描述
                            String secondaryDesc=getStringOrEmpty(dataJson,"secondaryDesc") ;
                            //广告图标
                            String secondaryFile= getStringOrEmpty(dataJson,"secondaryFile");
                            //广告标题
                            String secondaryTitle= getStringOrEmpty(dataJson,"secondaryTitle");
                            //三方广告平台
                            String thirdAdPlatforms= getStringOrEmpty(dataJson,"thirdAdPlatforms");
                            //图片描述
                            String picDesc= getStringOrEmpty(dataJson,"picDesc");

                            //接单实例id
                            String adid= getStringOrEmpty(dataJson,"adid");
                            //视频时间
                            int seconds= getInt(dataJson,"seconds");

                            //普通监播连接
                            JSONArray monitorLink=getJsonArray(dataJson,"monitorLink");
                            //点击监播连接
                            JSONArray clickMonitorLink=getJsonArray(dataJson,"clickMonitorLink");
                            //视频开始监播链接
                            JSONArray videoBeginMonitorLink=getJsonArray(dataJson,"videoBeginMonitorLink");
                            //视频结束监播链接
                            JSONArray videoEndMonitorLink=getJsonArray(dataJson,"videoEndMonitorLink");

                            JSONArray videoBreadMonitorLink=getJsonArray(dataJson,"videoBreadMonitorLink");
                            //动作类型
                            int action=getInt(dataJson,"action");

                            adInfo.setUrl(url);
                            adInfo.setSubType(subType);
                            adInfo.setClickLink(clickLink);
                            adInfo.setPicDesc(picDesc);
                            adInfo.setTargetWin(targetWin);
                            adInfo.setLinkedType(linkedType);
                            adInfo.setAdid(adid);
                            // Width and height come from the placement block, so every bean from
                            // one clist shares them.
                            adInfo.setWidth(width);
                            adInfo.setHeight(height);
                            adInfo.setSeconds(seconds);

                            adInfo.setSecondaryDesc(secondaryDesc);
                            adInfo.setSecondaryFile(secondaryFile);
                            adInfo.setSecondaryTitle(secondaryTitle);
                            adInfo.setThirdAdPlatforms(thirdAdPlatforms);
                            // parseStringList never returns null, so with dataJson present each
                            // monitor list is at least empty. Beans without dataJson never reach
                            // these setters, which is why the report methods test the lists for
                            // null.
                            adInfo.setMonitorLink(parseStringList(monitorLink));
                            adInfo.setClickMonitorLink(parseStringList(clickMonitorLink));
                            adInfo.setVideoBeginMonitorLink(parseStringList(videoBeginMonitorLink));
                            adInfo.setVideoBreadMonitorLink(parseStringList(videoBreadMonitorLink));
                            adInfo.setVideoEndMonitorLink(parseStringList(videoEndMonitorLink));
                            adInfo.setAction(action);

                        }

                    }

                    // Added even when jsonInfo or dataJson is missing, so a clist of three
                    // elements adds three beans unless an exception stops the loop.
                    adInfoBeanList.add(adInfo);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报点击
     * @param adInfoBean
     */
    public static void reportClick(final AdInfoBean adInfoBean){
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                String cids=PreferencesUtil.getString("cids");
                String spid=PreferencesUtil.getString("spids");
                String parmas=adInfoBean.getClick();
                //判断字符串是否编码过
                if (!URLUtil.isValidUrl(parmas)){
                    parmas= ADStringUtils.decodeUrlString(adInfoBean.getClick());
                }

                LogUtils.i("上报点击："+parmas);
                Map<String,String> reportParams=new HashMap<>();
                // The same identity fields are sent by reportPv and reportUrl(String), read when
                // the task runs, not when the method was called.
                reportParams.put("did", ADUtils.getAndroidID(ADUtils.getContext()));
                reportParams.put("userid",PreferencesUtil.getString("userid"));
                reportParams.put("version",PreferencesUtil.getString("appVersion"));
                reportParams.put("cids",cids);
                reportParams.put("spid",spid);
                reportParams.put("project", AdConstants.REPORT_PROJECT);
                LogUtils.i( TAG,"参数：" + reportParams.toString());
                String result = NetUtils.get(parmas, reportParams);
                LogUtils.i( TAG,"\n 结果：" + result.toString());
                if (adInfoBean.getClickMonitorLink()!=null&&adInfoBean.getClickMonitorLink().size()>0){
                    for (String clickLink : adInfoBean.getClickMonitorLink()){
                        // Monitor links get a bare GET with no extra params, and their results are
                        // only logged.
                        String monitorResult = NetUtils.get(clickLink, null);
                        LogUtils.i( TAG,"\n  ClickMonitorLink 上报结果：" + monitorResult);
                    }
                }
            }
        });
    }

    /**
     * 上报PV数据
     * @param adInfoBean
     */
    public static void reportPv(final AdInfoBean adInfoBean){

        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {

                String params=adInfoBean.getPv();
                String cids=PreferencesUtil.getString("cids");
                String spid=PreferencesUtil.getString("spids");
                //判断字符串是否编码过
                if (!URLUtil.isValidUrl(params)){
                    params=ADStringUtils.decodeUrlString(adInfoBean.getPv());
                }
                LogUtils.i("开始pv："+params);
                Map<String,String> reportParams=new HashMap<>();
                reportParams.put("did", ADUtils.getAndroidID(ADUtils.getContext()));
                reportParams.put("userid",PreferencesUtil.getString("userid"));
                reportParams.put("version",PreferencesUtil.getString("appVersion"));
                reportParams.put("cids",cids);
                reportParams.put("spid",spid);
                reportParams.put("project", AdConstants.REPORT_PROJECT);
                LogUtils.i(TAG, "参数：" + reportParams.toString());
                String result = NetUtils.get(params, reportParams);
                LogUtils.i(TAG, "\n 结果：" + result.toString());

                if (adInfoBean.getMonitorLink()!=null&&adInfoBean.getMonitorLink().size()>0){
                    for (String moniLink : adInfoBean.getMonitorLink()){
                        String moniLinkResult = NetUtils.get(moniLink, null);
                        LogUtils.i(TAG,"\n  moniLinkResult 上报结果：" + moniLinkResult);
                    }
                }

            }
        });


    }

    /**
     * 上报连接
     * @param urls
     */
    public static void reportUrl(final List<String> urls){
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.size(); i++) {
                    String result=NetUtils.get(urls.get(i),null);
                    LogUtils.i(TAG,"\n 上报连接结果："+result.toString());

                }
            }
        });

    }

    /**
     * 上报连接
     * @param url
     */
    public static void reportUrl(final String url){
        // Null or empty returns before anything is queued; otherwise the same decoding and
        // identity params as reportPv apply, with no monitor links.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                String params=url;
                String cids=PreferencesUtil.getString("cids");
                String spid=PreferencesUtil.getString("spids");
                //判断字符串是否编码过
                if (!URLUtil.isValidUrl(params)){
                    params=ADStringUtils.decodeUrlString(url);
                }
                LogUtils.i("开始reportUrl："+params);
                Map<String,String> reportParams=new HashMap<>();
                reportParams.put("did", ADUtils.getAndroidID(ADUtils.getContext()));
                reportParams.put("userid",PreferencesUtil.getString("userid"));
                reportParams.put("version",PreferencesUtil.getString("appVersion"));
                reportParams.put("cids",cids);
                reportParams.put("spid",spid);
                reportParams.put("project", AdConstants.REPORT_PROJECT);
                LogUtils.i(TAG, "参数：" + reportParams.toString());
                String result = NetUtils.get(params, reportParams);
                LogUtils.i(TAG, "\n 结果：" + result.toString());
            }
        });



    }

    //region 解析Json
    // 返回只包含字符串字段的字典，用于转化查询参数
    public static Map<String, String> addCommonParams(Map<String, String> params) {
        params.put("brand", Build.BRAND);
        params.put("connection_type",  ADUtils.getNetWorkTypeByXY(ADUtils.getContext()));
        params.put("did",  ADUtils.getAndroidID(ADUtils.getContext()));
        params.put("make", Build.PRODUCT);
        params.put("model",  ADUtils.getDeviceModel());
        params.put("orientation", "portrait");
        params.put("envirs", "");
        params.put("idfa", "");
        params.put("imei", ADUtils.getImei());
        params.put("oaid", "");
        return params;
    }

    // 安全地获取JSONArray
    public static JSONArray getJsonArray(JSONObject origin, String key) {
        // Returns null when the key is missing or its value is not an array, so callers test for
        // null instead of catching.
        try {
            return origin.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    // 安全地获取JSONObject
    public static JSONObject getJsonObject(JSONObject origin, String key) {
        try {
            // Returns null when the key is missing or its value is not an object, as for pmap
            // entries and dataJson.
            return origin.getJSONObject(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     *
     * @param origin
     * @param key
     * @return 获取的String 如果没有key则返回空串
     */
    public static String getStringOrEmpty(JSONObject origin, String key) {

        // optString returns "" when the key is absent and turns non-string values into text, e.g.
        // a number 5 comes back as "5".
        return origin.optString(key);


    }

    /**
     *
     * @param origin
     * @param key
     * @return 获取的int 如果没有key则返回0
     */
    public static int getInt(JSONObject origin, String key) {
        // optInt returns 0 when the key is absent or its value can't be converted; a numeric
        // string such as "12" gives 12, and 3.7 gives 3.
        return origin.optInt(key);
    }

    // 安全地获取String列表
    public static List<String> parseStringList(JSONArray origin) {
        // Keeps only String elements, in order, and skips the rest, e.g. ["a", 3, "b"] gives
        // ["a","b"]; null or empty input gives an empty, non-null list.
        List<String> result = new ArrayList<>();

        if (origin != null && origin.length() > 0) {
            for (int i = 0; i <origin.length() ; i++) {
                Object item = null;
                try {
                    item = origin.get(i);

                if (item instanceof String) {
                    result.add((String) item);
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        return result;
    }

    //endregion
}
