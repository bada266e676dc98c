// Stand-in for the CSJ (com.bytedance) ad SDK: the origin and backup address mappers for a later connection (none).
package com.bytedance.sdk.openadsdk.h;

public class f_2 {
    public static f_2 a() {
        return new f_2();
    }

    public c_2 b() {
        return null;
    }

    public c_2 c() {
        return null;
    }
}
