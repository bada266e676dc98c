/*
 * Single callback carrying a numeric error code and a message text.
 */
package com.dravitro.adlibrary.sdk;

/**
 * 所有广告加载监听的错误回调
 */
public interface ErrorCallBack {
    void onError(int code, String message);
}
