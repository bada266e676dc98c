// Stand-in for the CSJ (com.bytedance) ad SDK: an HTTP response (the opened connection).
package com.bytedance.sdk.openadsdk.h.e;

import java.net.HttpURLConnection;

public class a {
    public final HttpURLConnection a;

    public a(HttpURLConnection connection) {
        a = connection;
    }
}
