/*
 * URL encoding and decoding in UTF-8 that never throw: empty input returns "", and a failure
 * returns the input unchanged.
 */
package com.dravitro.adlibrary.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ADStringUtils {

    /**
     * UTF-8 URL 编码，空串返回 ""
     */
    public static String encodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 解码被 URL 编码过的上报地址，空串返回 ""
     */
    public static String decodeUrlString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
