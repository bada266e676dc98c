// Stand-in for the CSJ (com.bytedance) ad SDK: carries out a request over HTTP.
package com.bytedance.sdk.openadsdk.h.e;

import com.bytedance.sdk.adnet.err.VAdError;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class b {
    public a a(f request) throws IOException, VAdError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.b).openConnection();
        connection.setRequestMethod(request.a == 4 ? "HEAD" : "GET");
        if (request.e != null) {
            for (Map.Entry<String, String> header : request.e.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        connection.connect();
        return new a(connection);
    }
}
