package com.dravitro.adlibrary.entity;

import java.util.List;
import java.util.Map;

/**
 * CPC 广告接口的返回：res 为 "1" 有广告，"0" 无广告；ads 每条广告一个 json 对象
 */
public class CPCAdResponse {
    public String res;
    public List<Map<String, Object>> ads;

    public String getRes() {
        return res;
    }

    public List<Map<String, Object>> getAds() {
        return ads;
    }
}
