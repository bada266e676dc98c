/*
 * Keeps a process-wide, newest-first list of visited page names, capped at ten, and reports the
 * list after each change. addTrackUrl removes the words "Fragment" and "Activity" from the name it
 * is given and drops repeats and a set of filtered pages. It folds several ad pages into
 * "paimeiAD" and one-character names into "KSDetail", then pushes the result to the front. The
 * getters read the newest and previous entries; two of them skip a "backGround" entry. All state
 * lives in one lazily created singleton.
 */
package com.telvavex.bbkd.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @Title: TractUtil
 * @Description: 埋点上报
 */
public class TractUtil {

    /**
     * Held volatile so the double-checked creation in getInstance hands a fully built object to
     * other threads.
     */
    public volatile static TractUtil instance;

    public long firstTimestamp, lastTimestamp;

    /**
     * Index 0 is the newest page; addTrackUrl keeps at most ten entries and never pushes the same
     * name twice in a row.
     */
    public List<String> pageStack = new LinkedList<>();


    /**
     * Checks once without the lock for the common case, then again inside it, so two threads that
     * both pass the first check still create only one instance.
     */
    public static TractUtil getInstance() {
        if (instance == null) {
            synchronized (TractUtil.class) {
                if (instance == null) {
                    instance = new TractUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 存贮路径，这里将最近的跳转记录到10条
     *
     * @param url
     */
    public void addTrackUrl(String url, Context context) {
        // replaceAll takes a regex, but these plain words match literally and every occurrence is
        // removed, e.g. "VideoDetailActivity" becomes "VideoDetail".
        String page = url.replaceAll("Fragment", "");
        page = page.replaceAll("Activity", "");
        // Consecutive duplicates are ignored, so a page entered again without leaving it is
        // recorded once.
        if (pageStack.size() != 0 && pageStack.get(0).equals(page)) {
            return;
        }
        // Launch is not recorded when PrivacyPolicy is the newest entry.
        if (pageStack.size() > 0 && TextUtils.equals("Launch", page) && TextUtils.equals("PrivacyPolicy", pageStack.get(0))) {
            return;
        }

        // 过滤掉一些页面
        if (TextUtils.isEmpty(page)) {
            return;
        }
        if (TextUtils.equals("Main", page)) {
            return;
        }

        if (TextUtils.equals("Permission", page)) {
            return;
        }
        if (TextUtils.equals("MyFocus", page)) {
            return;
        }
        // 将一些广告页面都统一归为一个广告页面
        if (TextUtils.equals("PortraitAD", page) || TextUtils.equals(page, "TTRewardExpressVideo") ||
                TextUtils.equals(page, "RewardvideoPortraitAD") || TextUtils.equals(page, "KsRewardVideo") || TextUtils.equals(page, "MobRewardVideo")) {
            // Repeated ad pages collapse into one entry: if "paimeiAD" is already on top, nothing
            // is added.
            if (pageStack.size() != 0 && pageStack.get(0).equals("paimeiAD")) {
                return;
            }
            page = "paimeiAD";
        }
        // Empty names were rejected above, so this catches one-character names, e.g. "A" becomes
        // "KSDetail", again checked against the top entry.
        if (page.length() < 2) {
            if (pageStack.size() != 0 && pageStack.get(0).equals("KSDetail")) {
                return;
            }
            page = "KSDetail";
        }

        pageStack.add(0, page);
        // Adding at the front and trimming the tail keeps the ten newest entries; an eleventh push
        // drops the oldest.
        if (pageStack.size() > 10) {
            pageStack.remove(pageStack.size() - 1);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < pageStack.size(); i++) {
            stringBuffer.append(pageStack.get(i));
            stringBuffer.append(",");
        }

        // Passes the list object itself rather than a snapshot.
        PMReportEventUtils.reportViewStack(context, pageStack);
    }

    public String getsPage() {
        if (pageStack != null && pageStack.size() >= 1) {
            return pageStack.get(0);
        }
        return "";
    }

    public String getPrePage() {
        if (pageStack != null && pageStack.size() >= 2) {
            return pageStack.get(1);
        }
        return "";
    }

    public List<String> getUrlList() {
        return pageStack;
    }

    /**
     * Returns the newest page, or the one below it when the newest is "backGround"; an empty list,
     * or a list holding only "backGround", gives an empty string.
     */
    public String getFirstPageNoBackGround() {
        if (pageStack == null || pageStack.size() < 1) {
            return "";
        }
        if (TextUtils.equals("backGround", pageStack.get(0))) {
            if (pageStack.size() < 2) {
                return "";
            }
            return pageStack.get(1);
        } else {
            return pageStack.get(0);
        }
    }

    /**
     * Same rule one level down: returns entry 1, or entry 2 when entry 1 is "backGround", and an
     * empty string when that entry does not exist.
     */
    public String getSecondPageNoBackGround() {
        if (pageStack == null || pageStack.size() < 2) {
            return "";
        }
        if (TextUtils.equals("backGround", pageStack.get(1))) {
            if (pageStack.size() < 3) {
                return "";
            }
            return pageStack.get(2);
        } else {
            return pageStack.get(1);
        }
    }
}
