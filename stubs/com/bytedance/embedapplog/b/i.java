// Stand-in for the CSJ (com.bytedance) ad SDK: JSON helper.
package com.bytedance.embedapplog.b;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class i {
    /** Puts key and value into json, skipping an empty value. */
    public static void a(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
