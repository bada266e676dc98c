/*
 * Prepares request parameters for signing and optional DES encryption. commonParam is the entry
 * point: it fills the caller's map in place with shared user, device and page fields through
 * getCommonParams, adds a sign built by buildSignString and MD5, and for paths listed in
 * encodeInterfaces swaps the whole map for one encrypted requestData entry. encodeInterfaces
 * starts from a string-array resource loaded when the class is first used and can grow through
 * addEncodeInterface. The WebView, report and h5Sign helpers build similar field sets or
 * signatures for other callers.
 */
package com.telvavex.bbkd.net;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.dravitro.adlibrary.constants.AdConstants;
import com.dravitro.adlibrary.utils.ADSizeUtils;
import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.DESUtil;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.MD5Util;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.utils.SPUtils;
import com.telvavex.bbkd.utils.StringUtil;
import com.telvavex.bbkd.utils.TractUtil;
import com.telvavex.bbkd.utils.UMengChannelUtil;
import com.telvavex.bbkd.utils.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SignUtil {
    /**
     * Paths whose parameters are DES-encrypted; a path matches only by exact string equality with
     * the one passed to commonParam or getDesEncode.
     */
    public static final List<String> encodeInterfaces = new ArrayList<>();
    /**
     * Assigned from getKey during class initialization, before the static block below runs; the
     * signing methods call getKey directly rather than read this field.
     */
    public static final String SIGN_KEY = getKey();

    static {
        // Runs when the class is first used, so ADUtils.getContext must already return a context
        // by then; each array entry is one path.
        String[] arr = ADUtils.getContext().getResources().getStringArray(R.array.encode_interface);

        for (int i = 0; i < arr.length; i++) {
            encodeInterfaces.add(arr[i]);
        }
    }

    /**
     * 添加需要加密的接口
     *
     * @param interfaces 接口地址
     */
    public static void addEncodeInterface(List<String> interfaces) {
        // Appends without checking for duplicates; a repeated path changes nothing because the
        // list is only queried with contains.
        encodeInterfaces.addAll(interfaces);
    }

    /**
     * get和post的公共参数方法
     *
     * @param param    参数列表
     * @param interfac 接口地址
     * @return 添加公共参数后的Map
     */
    public static Map<String, String> commonParam(Map<String, String> param, String interfac) {
        // Passing false means s_page and s_prevPage come from the non-background page pair.
        return commonParam(param, interfac, false);
    }

    /**
     * get和post的公共参数方法
     *
     * @param param             参数列表
     * @param interfac          接口地址
     * @param disposableDestroy 是:s_page/s_prevPage 取页面轨迹列表，否:取非后台页面
     * @return 添加公共参数后的Map
     */
    public static Map<String, String> commonParam(Map<String, String> param, String
            interfac, boolean disposableDestroy) {
        //一些公共参数
        param.put("sign", sign(param, disposableDestroy, StringUtil.getInterfaceName(interfac)));
        //对参数进行加密
        if (encodeInterfaces.contains(interfac)) {
            // By this point sign() has already written the shared fields into param through
            // getCommonParams, so the encrypted string covers the caller's fields, the shared
            // fields and the sign.
            LogUtils.i("pmdata","after_encode="+interfac);
            String desParam = DESUtil.getInstance().desEncode(StringUtil.getPostParam(param));
            // The caller's own map is cleared and refilled, so it ends up holding only
            // requestData; for example {version, t, ..., sign} becomes {requestData}.
            param.clear();
            param.put("requestData", desParam);
        }
        // Returns the caller's map itself, not a copy.
        return param;
    }
    /**
     * 构建签名
     *
     * @param param 需要拼写签名的参数
     * @return MD5后转大写的签名串
     */
    public static String sign(Map<String, String> param, boolean diposableDestroy, String
            interfaceName) {
        // Side effect: param gains the shared fields, because buildSignString hands this same map
        // to getCommonParams.
        return MD5Util.Md5(buildSignString(param, diposableDestroy, interfaceName)).toUpperCase();
    }

    public static String buildSignString(Map<String, String> param, boolean disposableDestroy,
                                          String interfaceName) {
        // getCommonParams writes into and returns the same map, so the caller's param now carries
        // t and the device and page fields, and the timestamp taken there is the one that gets
        // sent.
        Map<String, String> paramMap = getCommonParams(param, disposableDestroy);

        List<String> paramList = new LinkedList<>(paramMap.keySet());
        // A null comparator means natural String order, which sorts by character code; for example
        // s_cid comes before s_sHeight, which comes before sessionId, which comes before t.
        Collections.sort(paramList, null);
        StringBuilder sb = new StringBuilder();
        for (String key : paramList) {
            // Only values go into the string, never keys, and they go in key order; sign and empty
            // or null values are skipped. Example: {a:"x y", b:"1", c:""} gives "x+y1" here, then
            // the key and the interface name are appended, and the final replace turns the start
            // into "x%20y1".
            if (!("sign".equalsIgnoreCase(key))
                    && !TextUtils.isEmpty(paramMap.get(key))) {
                sb.append(encodeString(paramMap.get(key)));
            }
        }
        sb.append(getKey());
        sb.append(interfaceName);

        // URLEncoder writes a space as + and a literal plus as %2B, so this swap only rewrites
        // encoded spaces into %20; it also applies to the appended key and interface name.
        return sb.toString().replaceAll("\\+", "%20");
    }


    /**
     * Null and empty both return ""; if UTF-8 were refused, the value would come back unencoded.
     */
    public static String encodeString(@NonNull String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }




    //获取key
    public static String getKey() {
        return AdConstants.SING_KEY;

    }

    public static Map<String, String> getCommonParams(Map<String, String> paramMap, boolean disposableDestroy) {
        // A null map is replaced by a new one; otherwise the given map is filled and returned, and
        // any key of the same name that the caller set is overwritten.
        if (paramMap == null) {
            paramMap = new HashMap();
        }

        // Wall-clock milliseconds as text; each call takes a fresh time, so two calls for one
        // request would produce different t values and different signs.
        long timestamp = System.currentTimeMillis();
        String time = String.valueOf(timestamp).trim();
        paramMap.put("t", time);

        //用户id
        if (!TextUtils.isEmpty(UserInfoUtil.getUserId())) {
            // userId, sessionId, s_abtest, s_carrier and s_cheatX are added only when non-empty,
            // so when there is no value the key is absent rather than blank.
            paramMap.put("userId", UserInfoUtil.getUserId());
        }


        //sessionId
        if (!TextUtils.isEmpty(UserInfoUtil.getSessionId())) {
            paramMap.put("sessionId", UserInfoUtil.getSessionId());
        }

        //当前用户灰度值
        if (!TextUtils.isEmpty(UserInfoUtil.getUserplan())){
            paramMap.put("s_abtest", UserInfoUtil.getUserplan());
        }

        //appVersion
        paramMap.put("s_version", AppUtils.getAppVersionName());

        //渠道
        paramMap.put("s_cid", UMengChannelUtil.getChannel(ADUtils.getContext()).trim());

        //设备id
        paramMap.put("s_deviceid", StringUtil.getDeviceId(ADUtils.getContext()));

        //平台
        paramMap.put("s_platform", "android");
        // 截取手机分辨率--height
        paramMap.put("s_sHeight", String.valueOf(ADSizeUtils.getAppScreenHeight()).trim());
        // 截取手机分辨率--width
        paramMap.put("s_sWidth", String.valueOf(ADSizeUtils.getAppScreenWidth()).trim());

        paramMap.put("s_access", ADUtils.getNetWorkTypeName(ADUtils.getContext()));
/*运营*/
        if(!TextUtils.isEmpty(PhoneUtils.getSimOperatorByMnc())) {
            paramMap.put("s_carrier", PhoneUtils.getSimOperatorByMnc());
        }

        // s_model below has every space removed, for example "A B 1" becomes "AB1".
        paramMap.put("s_brand", getBrand());
        // 截取手机型号
        paramMap.put("s_model", getDeviceModel().trim().replaceAll(" ","").trim());
        //os版本号
        paramMap.put("s_osVersion", getDeviceRelease().trim().trim());


        /*emulator */
        String deviceInfo = SPUtils.getInstance().getString("sp_device_info_emulator_check", "");
        // The stored emulator-check text is read from preferences and sent as s_cheatX only when
        // something has been stored.
        if (!TextUtils.isEmpty(deviceInfo)) {
            paramMap.put("s_cheatX", deviceInfo);
        }
        // True takes entries 0 and 1 of the page trail, each only if the list is long enough.
        // False always puts the two non-background pages; a null or empty result still sits in the
        // map but is skipped by the signer.
        if (disposableDestroy) {
            if (TractUtil.getInstance().getUrlList().size() > 0) {
                paramMap.put("s_page", TractUtil.getInstance().getUrlList().get(0));
            }
            if (TractUtil.getInstance().getUrlList().size() > 1) {
                paramMap.put("s_prevPage", TractUtil.getInstance().getUrlList().get(1));
            }
        } else {
            paramMap.put("s_page", TractUtil.getInstance().getFirstPageNoBackGround());
            paramMap.put("s_prevPage", TractUtil.getInstance().getSecondPageNoBackGround());
        }
        //包名
        paramMap.put("s_host", ADUtils.getContext().getPackageName());

        paramMap.put("s_proj", "android");//标识安卓项目

        //是否是新用户
        paramMap.put("s_isNewUser",UserInfoUtil.getNewUser());
        return paramMap;
    }

    /**
     * Builds a copy holding only non-empty, non-sign entries in sorted key order, appends the
     * given sign last, and DES-encodes it only when interfaceName is a listed path, otherwise
     * returning "". Unlike commonParam, it leaves the input map unchanged.
     */
    public static String getDesEncode(Map<String, String> param, String sign, String interfaceName) {
        List<String> paramList = new LinkedList<>(param.keySet());
        Collections.sort(paramList);
        Map<String, String> treeMap = new LinkedHashMap<>();
        for (String key : paramList) {
            if (!("sign".equalsIgnoreCase(key)) && !TextUtils.isEmpty(param.get(key))) {
                treeMap.put(key, param.get(key));
            }
        }
        treeMap.put("sign", sign);

        String desBodyInfo = "";
        //对参数进行加密
        if (encodeInterfaces.contains(interfaceName)) {
            desBodyInfo = DESUtil.getInstance().desEncode(StringUtil.getPostParam(treeMap));
        }
        return desBodyInfo;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceRelease() {
        return Build.VERSION.RELEASE;
    }
    //公共参数获取方法

    public static Map<String, String> getWebViewCommonParams(Map<String, String> paramMap) {
        // Unlike getCommonParams, this puts userId, sessionId and s_abtest even when they are
        // empty, uses other key names (s_device_id, s_screen_height, s_x), and leaves s_platform
        // and appScheme blank.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        /*用户id*/
        paramMap.put("userId", UserInfoUtil.getUserId());


        /*sessionId*/
        paramMap.put("sessionId", UserInfoUtil.getSessionId());

        /*设备id*/
        paramMap.put("s_device_id", StringUtil.getDeviceId(ADUtils.getContext()));

        // Page trail entries 0 and 1, each added only if the list is long enough.
        if (TractUtil.getInstance().getUrlList().size() > 0)
            paramMap.put("s_page", TractUtil.getInstance().getUrlList().get(0));
        if (TractUtil.getInstance().getUrlList().size() > 1)
            paramMap.put("s_prevPage", TractUtil.getInstance().getUrlList().get(1));

        /*屏幕高*/
        paramMap.put("s_screen_height", String.valueOf(ADSizeUtils.getAppScreenHeight()).trim());
        /*屏幕宽*/
        paramMap.put("s_screen_width", String.valueOf(ADSizeUtils.getAppScreenWidth()).trim());

        /*s_appVersion*/
        paramMap.put("s_version", AppUtils.getAppVersionName());

        //当前用户灰度值
        paramMap.put("s_abtest", UserInfoUtil.getUserplan());

        //ipAress
        paramMap.put("clientIp", ADUtils.getIpAddress(ADUtils.getContext()));

        //品牌
        paramMap.put("s_device_brand", ADUtils.getDeviceBand());
        // 截取手机型号
        paramMap.put("s_device_model", ADUtils.getDeviceModel());

        paramMap.put("s_access", ADUtils.getNetWorkTypeName(ADUtils.getContext()));
        //os版本号
        paramMap.put("s_os_version", getDeviceRelease().trim().trim());
          /*运营*/
        if(!TextUtils.isEmpty(PhoneUtils.getSimOperatorByMnc())) {
            paramMap.put("s_carrier", PhoneUtils.getSimOperatorByMnc());
        }
        /*emulator */
        String deviceInfo = SPUtils.getInstance().getString("sp_device_info_emulator_check", "");
        if (!TextUtils.isEmpty(deviceInfo)) {
            paramMap.put("s_x", deviceInfo);
        }

        // 平台 固定为空
        paramMap.put("s_platform", "");

        //渠道
        paramMap.put("s_cid", UMengChannelUtil.getChannel(ADUtils.getContext()));

        // appScheme 固定为空。
        paramMap.put("appScheme", "");

        // 当前App的包名
        paramMap.put("s_prod", AppUtils.getAppPackageName());

        /*time*/
        long timestamp = System.currentTimeMillis();
        paramMap.put("t", String.valueOf(timestamp).trim());

        /*是否是新用户*/
        paramMap.put("s_isNewUser", UserInfoUtil.getNewUser());
        return paramMap;
    }
    //公共参数获取方法
    public static Map<String, String> getCommonReportParams(Map<String, String> paramMap) {
        // Same field set as getWebViewCommonParams, except that it adds s_pid, sends s_platform as
        // "android" and has no appScheme; the map is filled in place and returned.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }


        /*用户id*/
        paramMap.put("userId", UserInfoUtil.getUserId());

        /*设备id*/
        paramMap.put("s_device_id", StringUtil.getDeviceId(ADUtils.getContext()));


        /*sessionId*/
        paramMap.put("sessionId", UserInfoUtil.getSessionId());

        paramMap.put("s_pid", "android");
        if (TractUtil.getInstance().getUrlList().size() > 0)
            paramMap.put("s_page", TractUtil.getInstance().getUrlList().get(0));
        if (TractUtil.getInstance().getUrlList().size() > 1)
            paramMap.put("s_prevPage", TractUtil.getInstance().getUrlList().get(1));
        /*屏幕高*/
        paramMap.put("s_screen_height", String.valueOf(ADSizeUtils.getAppScreenHeight()).trim());
        /*屏幕宽*/
        paramMap.put("s_screen_width", String.valueOf(ADSizeUtils.getAppScreenWidth()).trim());

        /*s_appVersion*/
        paramMap.put("s_version", AppUtils.getAppVersionName());

        //当前用户灰度值
        paramMap.put("s_abtest", UserInfoUtil.getUserplan());

        //ipAress
        paramMap.put("clientIp", ADUtils.getIpAddress(ADUtils.getContext()));

        //品牌
        paramMap.put("s_device_brand", ADUtils.getDeviceBand());
        // 截取手机型号
        paramMap.put("s_device_model", ADUtils.getDeviceModel());

        paramMap.put("s_access", ADUtils.getNetWorkTypeName(ADUtils.getContext()));
        //os版本号
        paramMap.put("s_os_version", getDeviceRelease().trim().trim());
          /*运营*/
        if(!TextUtils.isEmpty(PhoneUtils.getSimOperatorByMnc())) {
            paramMap.put("s_carrier", PhoneUtils.getSimOperatorByMnc());
        }
        /*emulator */
        String deviceInfo = SPUtils.getInstance().getString("sp_device_info_emulator_check", "");
        if (!TextUtils.isEmpty(deviceInfo)) {
            paramMap.put("s_x", deviceInfo);
        }

        // 平台
        paramMap.put("s_platform", "android");

        //渠道
        paramMap.put("s_cid", UMengChannelUtil.getChannel(ADUtils.getContext()));



        // 当前App的包名
        paramMap.put("s_prod", AppUtils.getAppPackageName());

        /*time*/
        long timestamp = System.currentTimeMillis();
        paramMap.put("t", String.valueOf(timestamp).trim());

        /*是否是新用户*/
        paramMap.put("s_isNewUser", UserInfoUtil.getNewUser());
        return paramMap;
    }

    /**
     * A null or empty url comes back unchanged. Otherwise each non-empty field is appended as
     * key=encoded value&, after ? or &; for example "a/b" becomes "a/b?k=v&" and "a/b?x=1" becomes
     * "a/b?x=1&k=v&". Keys are not encoded, a trailing & always remains, and the field order
     * follows HashMap iteration.
     */
    public static String getWebViewCommonParmsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Map<String, String> commonParmsMap = getWebViewCommonParams(new HashMap<String, String>());
            StringBuilder commonParmsBuilder = new StringBuilder();
            //已经包含了？
            if (url.contains("?")) {
                commonParmsBuilder.append("&");
            }
            Iterator<String> keyIterator = commonParmsMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (!TextUtils.isEmpty(commonParmsMap.get(key))) {
                    commonParmsBuilder.append(key + "=" + encodeString(commonParmsMap.get(key)) + "&");
                }
            }
            if (url.contains("?")) {
                url = url + commonParmsBuilder;
            } else {
                url = url + "?" + commonParmsBuilder;
            }
        }
        return url;
    }
    /**
     * Signs a map the caller built, without adding shared fields. It joins the non-empty, non-sign
     * values in natural key order, URL-encoded, then appends the key and the last /-separated
     * segment of url, and turns encoded spaces into %20 before MD5 and upper-casing. Example:
     * "h5/pay/order" uses "order", and so does "h5/pay/order/" because split drops the trailing
     * empty part; any query string stays in that segment.
     */
    public static String h5Sign(Map<String, String> map, String url) {
        List<String> paramList = new LinkedList<>(map.keySet());
        Collections.sort(paramList, null);
        StringBuilder sb = new StringBuilder();
        for (String key : paramList) {
            if (!("sign".equalsIgnoreCase(key)) && !TextUtils.isEmpty(map.get(key))) {
                sb.append(encodeString(map.get(key)));
            }
        }
        sb.append(getKey());
        String[] attr = url.split("/");
        int length = attr.length;
        sb.append(attr[length - 1]);
        String signStr = sb.toString().replaceAll("\\+", "%20");
        String SignMd5 = MD5Util.Md5(signStr);
        LogUtils.i("pmdata", "Md5后：" + SignMd5);
        return SignMd5.toUpperCase();
    }
}
