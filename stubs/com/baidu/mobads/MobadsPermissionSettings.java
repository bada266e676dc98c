// Stand-in for the Baidu (com.baidu.mobads) ad SDK: the placeholders read no device id, so the setting is not kept.
package com.baidu.mobads;

public class MobadsPermissionSettings {
    public static void setPermissionReadDeviceID(boolean allow) {
    }
}
