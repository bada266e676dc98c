package com.dravitro.adlibrary.utils;

public class ObjectHelper {

    /**
     * obj 为 null 时抛出带 message 的 NullPointerException
     */
    public static <T> T checkNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }
}
