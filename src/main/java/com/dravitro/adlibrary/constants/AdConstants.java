package com.dravitro.adlibrary.constants;

/**
 * 广告库常量：各平台默认 app id、上报项目名、接口签名 key 和广告位 id。
 * The platform ids are defaults only; ids sent by the ad config (PID_SDK) are stored and win.
 */
public class AdConstants {
    public static final String GDT_APP_ID = "1110000000";
    public static final String JRTT_APP_ID = "5000000";
    public static final String APP_NAME = "示例阅读";
    //上报的 project 参数
    public static final String REPORT_PROJECT = "bbkd";
    //接口签名 key，app 的 SignUtil 拼在签名串末尾
    public static final String SING_KEY = "bbkd2020sign";

    /**
     * 广告位 id
     */
    public static class AD_PID_POSITION {
        //开屏
        public static final String PID_SPLASH = "1001";
        //sdk 配置（clist[0].dataJson 带各平台 app id）
        public static final String PID_SDK = "1000";
    }
}
