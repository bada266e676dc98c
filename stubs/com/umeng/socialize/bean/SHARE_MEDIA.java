// Stand-in for the UMeng share SDK (com.umeng.socialize): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN;

    public String getName() {
        return name().toLowerCase();
    }
}
