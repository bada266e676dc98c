// Stand-in for the CSJ (com.bytedance) ad SDK: the origin and backup address mappers for a first connection (none).
package com.bytedance.sdk.openadsdk.h;

public class d_2 {
    public static d_2 c() {
        return new d_2();
    }

    public c_2 a() {
        return null;
    }

    public c_2 b() {
        return null;
    }
}
