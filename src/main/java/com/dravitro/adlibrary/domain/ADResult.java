package com.dravitro.adlibrary.domain;

/**
 * 旧版插件接口点击、展示回调带的结果（暂无内容，调用方传 null）
 */
public class ADResult {
}
