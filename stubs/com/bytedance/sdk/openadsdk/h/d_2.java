// Stand-in for the CSJ (com.bytedance) ad SDK: holds the origin and backup address mappers for a first connection (none unless set).
package com.bytedance.sdk.openadsdk.h;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    public c_2 origin;
    public c_2 backup;

    public static d_2 c() {
        return INSTANCE;
    }

    public c_2 a() {
        return origin;
    }

    public c_2 b() {
        return backup;
    }
}
