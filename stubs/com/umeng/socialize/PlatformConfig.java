// Stand-in for the UMeng share SDK (com.umeng.socialize): keeps the WeChat app id and secret.
package com.umeng.socialize;

public class PlatformConfig {

    public static String weixinId;
    public static String weixinSecret;

    public static void setWeixin(String appId, String secret) {
        weixinId = appId;
        weixinSecret = secret;
    }
}
