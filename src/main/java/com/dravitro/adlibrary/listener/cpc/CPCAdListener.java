/*
 * Result listener for CPC ad requests: either the raw ad maps from the response, or an error code
 * and message.
 */
package com.dravitro.adlibrary.listener.cpc;

import java.util.List;
import java.util.Map;

/**
 * CPC 广告加载回调，在网络线程执行
 */
public interface CPCAdListener {
    void onCPCAdLoad(List<Map<String, Object>> ads);

    void onError(int code, String msg);
}
