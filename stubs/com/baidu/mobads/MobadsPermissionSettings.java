// Stand-in for the Baidu (com.baidu.mobads) ad SDK.
package com.baidu.mobads;

public class MobadsPermissionSettings {
    public static boolean permissionReadDeviceID;

    public static void setPermissionReadDeviceID(boolean allow) {
        permissionReadDeviceID = allow;
    }
}
