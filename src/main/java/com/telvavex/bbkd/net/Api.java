/*
 * Collects the server addresses and endpoint paths; RequstDispatcher joins HOST with a path such
 * as API_APP_VERSION to form each request URL, and passes the same path to SignUtil.
 */
package com.telvavex.bbkd.net;

import unnamed.HostConfig;

/**
 * description :api接口
 **/
public interface Api {
    String HOST_RELEASE = "http://api.example:1100/";
    String HOST_TEST = "http://203.0.113.10:9527/";
    String HOST_REPORT = "https://report.example/reportp";
    String HOST_REPORT_TEST = "http://test.report.example/reportp";
    //上报地址
    String REPORT = HostConfig.getReportHost();
    /**
     * 接口地址
     */
    String HOST = HostConfig.getHost();

    /**
     *版本更新
     */
    String API_APP_VERSION="core/app/version";
    /**
     * 微信登录
     */
    String API_WEIXIN_LOGIN="core/login/weiXinLogin";
}
