/*
 * Defines the custom broadcast permission name as a shared string constant.
 */
package com.telvavex.bbkd;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.paimei.swm.permission.KW_SDK_BROADCAST";
    }
}
