/*
 * Holds the url and params shared by the GET and form-POST builders. build() checks the url, has
 * the subclass turn the fields into an okhttp Request, and wraps that Request in a RequestCall.
 */
package com.telvavex.bbkd.net.okhttp.builder;

import com.telvavex.bbkd.net.okhttp.request.RequestCall;
import com.telvavex.bbkd.net.okhttp.utils.Exceptions;

import java.util.Map;

/**
 * Common part of the builders; url and params return the concrete builder type.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        // The unchecked cast keeps the subclass type through chained calls, e.g.
        // get().url(u).params(p) is still a GetBuilder.
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    public RequestCall build() {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        return new RequestCall(buildRequest());
    }

    protected abstract okhttp3.Request buildRequest();
}
