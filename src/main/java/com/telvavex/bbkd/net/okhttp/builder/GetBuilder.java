/*
 * Builds a GET request by adding each param to the url's query through HttpUrl, which encodes the
 * names and values.
 */
package com.telvavex.bbkd.net.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET with the params appended to the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest() {
        // HttpUrl.get throws IllegalArgumentException for a url that is not a valid http or https
        // url.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(urlBuilder.build()).build();
    }
}
