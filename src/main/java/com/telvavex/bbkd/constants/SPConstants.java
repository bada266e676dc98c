/*
 * Keeps the sp storage key names in one place so every reader and writer of an entry spells the
 * key the same way.
 */
package com.telvavex.bbkd.constants;

/**
 * sp存储key常量
 */
public class SPConstants {

    public static final String SP_LAUNCH = "sp_launch_protocol";
    public static final String SP_DEVICE_INFO_EMULATOR_CHECK = "sp_device_info_emulator_check";
    public static final String Config = "CommonConfig";
    public static final String RECORD_DEVICE_TIME = "recordDeviceTime";
    public static final String DEVICE = "device";
}
