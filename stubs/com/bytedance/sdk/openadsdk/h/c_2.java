// Stand-in for the CSJ (com.bytedance) ad SDK: maps a request key to the address to ask (here the key itself).
package com.bytedance.sdk.openadsdk.h;

public class c_2 {
    public String a(String key) {
        return key;
    }
}
