package com.dravitro.adlibrary.domain;

/**
 * IPlugADCallBack.onADEvent 的事件类型（暂无事件）
 */
public enum ADAction {
}
