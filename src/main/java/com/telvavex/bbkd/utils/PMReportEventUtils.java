/*
 * Sends analytics events as JSON to Api.REPORT. Each report method fills a map in which the
 * "event" key names the event and the ext0 to ext5 keys carry its details. postReport adds
 * SignUtil's common parameters, posts the result on the network executor and only logs the reply.
 * reportViewStack turns a list of screen names into comma-joined ext fields, using static buffers
 * that every call shares and clears.
 */
package com.telvavex.bbkd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.dravitro.adlibrary.utils.NetUtils;
import com.google.gson.Gson;
import com.telvavex.bbkd.net.Api;
import com.telvavex.bbkd.net.SignUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打点事件
 */
public class PMReportEventUtils {

    /**
     * Every event's name is stored under this map key, and postReport reads it back to label the
     * log line.
     */
    public static String eventKey = "event";
    public static String activityPrefix = "a_";
    public static String taskPrefix = "t_";
    public static String dataPrefix = "d_";
    /**
     * Shared across reportViewStack calls: ext1 to ext5 are cleared at the start of each call, and
     * ext0 after its value has been read.
     */
    public static StringBuffer ext0Buffer = new StringBuffer();
    public static StringBuffer ext1Buffer = new StringBuffer();
    public static StringBuffer ext2Buffer = new StringBuffer();
    public static StringBuffer ext3Buffer = new StringBuffer();
    public static StringBuffer ext4Buffer = new StringBuffer();
    public static StringBuffer ext5Buffer = new StringBuffer();

    public static String getEventKey() {
        return eventKey;
    }

    /**
     * 埋点 按钮事件
     */
    public static void reportButtonClick(Context context, String ext0, String ext1) {
        // Calls with a null context are dropped here, but the four-argument overload does not
        // check for null.
        if (context == null) {
            return;
        }
        reportButtonClick(context, ext0, ext1, false);
    }

    public static void reportButtonClick(Context context, String ext0, String ext1, boolean contain) {
        Map<String, String> params = new HashMap<>();
        params.put(eventKey, "buttonClick");
        if (!TextUtils.isEmpty(ext0)) {
            // A non-empty ext0 gets a prefix, e.g. "share" becomes "t_share", or "m_share" when
            // contain is true; an empty ext0 is left out, while ext1 is always put, even if null.
            String prefix = contain ? "m_" : "t_";
            params.put("ext0", prefix + ext0);
        }
        params.put("ext1", ext1);
        postReport(context, params, false);
    }

    public static void reportLaunch(Context context, String duration, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put(eventKey, "launch");
        // The uuid goes in ext0 and the duration in ext5.
        params.put("ext0", uuid);
        params.put("ext5", duration);
        postReport(context, params, false);
    }

    public static void reportViewStack(Context context, List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(eventKey, "viewStack");
        // The buffers are cleared before the early returns, so a skipped list still leaves them
        // empty.
        ext1Buffer.setLength(0);
        ext2Buffer.setLength(0);
        ext3Buffer.setLength(0);
        ext4Buffer.setLength(0);
        ext5Buffer.setLength(0);
        // Lists whose first entry contains "Main", or is exactly "MyFocus" or "MyIncome", are not
        // reported.
        if (list.get(0).contains("Main")) {
            return;
        }
        if (list.get(0).equals("MyFocus")) {
            return;
        }
        if (list.get(0).equals("MyIncome")) {
            return;
        }
        if (list.size() >= 3) {
            String first = list.get(0);
            if (first.contains("Main")) {
                return;
            }
            String second = list.get(1);
            // With three or more entries, a list that starts with a name containing "HomeSquare"
            // followed by one containing "Main" is also skipped.
            if (first.contains("HomeSquare") && second.contains("Main")) {
                return;
            }
        }
        int length = list.size();
        // Entries 0 and 1 are never sent. From index 2 on, pairs are joined into ext1 to ext4,
        // e.g. [A,B,C,D,E] gives ext1 "C,D" and ext2 "E"; entries after index 9 are dropped.
        for (int i = 2; i < length; i++) {
            switch (i) {
                case 2:
                    ext1Buffer.append(list.get(i));
                    break;
                case 3://拼接逗号
                    ext1Buffer.append(",").append(list.get(i));
                    break;
                case 4://第三属性
                    ext2Buffer.append(list.get(i));
                    break;
                case 5:
                    ext2Buffer.append(",").append(list.get(i));
                    break;
                case 6:
                    ext3Buffer.append(list.get(i));
                    break;
                case 7:
                    ext3Buffer.append(",").append(list.get(i));
                    break;
                case 8:
                    ext4Buffer.append(list.get(i));
                    break;
                case 9:
                    ext4Buffer.append(",").append(list.get(i));
                    break;
            }
        }
        // Only non-empty fields are added, so a list of two entries sends just the event name.
        if (!TextUtils.isEmpty(ext0Buffer.toString())) {
            params.put("ext0", ext0Buffer.toString());
        }
        if (!TextUtils.isEmpty(ext1Buffer.toString())) {
            params.put("ext1", ext1Buffer.toString());
        }
        if (!TextUtils.isEmpty(ext2Buffer.toString())) {
            params.put("ext2", ext2Buffer.toString());
        }
        if (!TextUtils.isEmpty(ext3Buffer.toString())) {
            params.put("ext3", ext3Buffer.toString());
        }
        if (!TextUtils.isEmpty(ext4Buffer.toString())) {
            params.put("ext4", ext4Buffer.toString());
        }
        ext0Buffer.setLength(0);
        postReport(context, params, true);
    }


    public static void postReport(Context context, Map<String, String> params, boolean isViewStack) {
        // Runs the post on the network executor, off the caller's thread; the reply is only
        // logged, and nothing is returned to the caller.
        ADUtils.getAppExecutors().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // SignUtil.getCommonReportParams adds shared parameters to the event map before
                // Gson turns it into the JSON body.
                String json = NetUtils.doJsonPost(Api.REPORT, new Gson().toJson(SignUtil.getCommonReportParams(params)));
                LogUtils.i("json 上报结果:", params.get(PMReportEventUtils.getEventKey()) + "_" + json);
            }
        });
    }
}
