package com.telvavex.bbkd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telvavex.bbkd.constants.SPConstants;
import com.telvavex.bbkd.net.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * Last path segment, e.g. "core/app/version" gives "version"; the same part SignUtil.h5Sign
     * appends for the page's own requests.
     */
    public static String getInterfaceName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * k1=v1&k2=v2 in the map's order, values as they are (null as empty, as NetUtils.get sends it).
     */
    public static String getPostParam(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    /**
     * The 6-digit device number BaseApplication keeps in the CommonConfig file.
     */
    public static String getDeviceId(Context context) {
        return context.getSharedPreferences(SPConstants.Config, Context.MODE_PRIVATE).getString(SPConstants.DEVICE, "");
    }

    /**
     * The query of a url such as mkyd://jump?appScheme=... as a map. Values stay encoded: the
     * caller decodes them. Each pair is split at its first "=".
     */
    public static Map<String, String> getParameters(String url) {
        Map<String, String> map = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return map;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    /**
     * URL-encodes as UTF-8; "" for null or empty.
     */
    public static String encodeString(String value) {
        return SignUtil.encodeString(value);
    }
}
