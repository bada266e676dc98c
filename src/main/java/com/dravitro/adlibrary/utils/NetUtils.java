/*
 * Makes blocking HTTP GET and JSON POST calls with HttpURLConnection. Both paths go through open,
 * which sets the timeouts, and then read, which drains the reply as UTF-8 and disconnects. Any
 * exception is logged with the url and returned as "". This includes a status of 400 or more,
 * which makes getInputStream throw.
 */
package com.dravitro.adlibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 同步 http 请求，须在子线程调用。失败时返回 ""，不返回 null。
 */
public class NetUtils {
    /**
     * In milliseconds; used for both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 10000;

    /**
     * GET，params 编码后拼到 url 的查询串上，可为 null
     */
    public static String get(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                // Continues an existing query with '&', otherwise starts a new one with '?'.
                sb.append(url.contains("?") ? '&' : '?');
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(ADStringUtils.encodeString(entry.getKey())).append('=')
                            .append(ADStringUtils.encodeString(entry.getValue())).append('&');
                }
                // Removes the '&' left after the last pair. For example, two pairs give
                // "?k1=v1&k2=v2&" before the cut and "?k1=v1&k2=v2" after it.
                sb.setLength(sb.length() - 1);
            }
            return read(open(sb.toString()));
        } catch (Exception e) {
            LogUtils.e("NetUtils", "get " + url + " : " + e);
            return "";
        }
    }

    /**
     * POST 一个 application/json 请求体
     */
    public static String doJsonPost(String url, String json) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            // Needed so that getOutputStream can be used to write the request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream os = connection.getOutputStream();
            os.write(json.getBytes(StandardCharsets.UTF_8));
            // Closing the body stream ends the request body before read asks for the response.
            os.close();
            return read(connection);
        } catch (Exception e) {
            LogUtils.e("NetUtils", "post " + url + " : " + e);
            return "";
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // try-with-resources closes the stream, and finally disconnects, even when reading throws.
        // The exception then reaches the caller's catch, which returns "".
        try (InputStream is = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole body is decoded as UTF-8, whatever charset the server declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
