// Stand-in for the CSJ (com.bytedance) ad SDK: maps a request key to an address; d_2 and f_2 hand none out.
package com.bytedance.sdk.openadsdk.h;

public interface c_2 {
    String a(String key);
}
