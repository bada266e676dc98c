// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.base.util;

import com.google.gson.Gson;

public class FoxBaseGsonUtil {
    public static <T> T GsonToBean(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
