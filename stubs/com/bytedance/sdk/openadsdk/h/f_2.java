// Stand-in for the CSJ (com.bytedance) ad SDK: holds the origin and backup address mappers for a later connection (none unless set).
package com.bytedance.sdk.openadsdk.h;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();
    public c_2 origin;
    public c_2 backup;

    public static f_2 a() {
        return INSTANCE;
    }

    public c_2 b() {
        return origin;
    }

    public c_2 c() {
        return backup;
    }
}
