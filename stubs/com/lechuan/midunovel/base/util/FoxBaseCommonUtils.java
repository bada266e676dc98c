// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.base.util;

public class FoxBaseCommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
