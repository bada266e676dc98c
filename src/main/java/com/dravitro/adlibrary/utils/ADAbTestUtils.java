/*
 * Both lookups read the stored userPlan string on every call, so a plan change takes effect at
 * once.
 */
package com.dravitro.adlibrary.utils;

/**
 * 用户分流。BBAdSdk.setUserPlan 把用户所在的各实验分组存为 "userPlan"，
 * 每组是实验号加组名，多组用逗号分隔，如 "14E,15A"。
 */
public class ADAbTestUtils {

    /**
     * 请求广告时带给服务端的 plan：存下的全部分组，没有时为 ""
     */
    public static String getPlan(String pid) {
        return PreferencesUtil.getString("userPlan");
    }

    /**
     * 实验 planNo 的分组，如 getPLan(14) 得 "14E"，没有时为 ""
     */
    public static String getPLan(int planNo) {
        String no = String.valueOf(planNo);
        for (String plan : PreferencesUtil.getString("userPlan").split(",")) {
            plan = plan.trim();
            // The character after the number must not be a digit, so for planNo 1 the entry "14E"
            // fails on the '4' and "1B" matches.
            if (plan.startsWith(no) && plan.length() > no.length() && !Character.isDigit(plan.charAt(no.length()))) {
                return plan;
            }
        }
        return "";
    }
}
