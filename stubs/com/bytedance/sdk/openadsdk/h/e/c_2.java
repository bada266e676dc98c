// Stand-in for the CSJ (com.bytedance) ad SDK: gives the HTTP client.
package com.bytedance.sdk.openadsdk.h.e;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final b client = new b();

    public static c_2 a() {
        return INSTANCE;
    }

    public b b() {
        return client;
    }
}
