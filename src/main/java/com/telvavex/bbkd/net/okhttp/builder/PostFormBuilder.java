/*
 * Builds a POST to url whose body is a form made from params. With null params the form is empty.
 */
package com.telvavex.bbkd.net.okhttp.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST with the params as a form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    protected Request buildRequest() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are added in the map's iteration order.
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
