package com.dravitro.adlibrary.domain;

/**
 * 旧版插件接口的广告样式参数（暂无样式）
 */
public class ADPPlat {
}
