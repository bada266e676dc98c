// Stand-in for the UMeng share SDK (com.umeng.socialize): keeps the WeChat app id (the tests check it).
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinId;

    public static void setWeixin(String appId, String secret) {
        weixinId = appId;
    }
}
