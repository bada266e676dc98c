/*
 * Runs one okhttp request asynchronously and reports the outcome to a Callback. Transport
 * failures, non-2xx replies and exceptions from parsing all go through sendError. On success the
 * body is parsed on okhttp's thread, and then onResponse and onAfter are posted to the main
 * thread. On both paths onAfter follows the result callback.
 */
package com.telvavex.bbkd.net.okhttp.request;

import com.telvavex.bbkd.net.okhttp.OkHttpUtils;
import com.telvavex.bbkd.net.okhttp.callback.Callback;
import com.telvavex.bbkd.net.okhttp.utils.OkHttpLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() calls onBefore at once, runs the request in the background, parses
 * the body there and then calls onResponse or onError, and onAfter, on the main thread.
 */
public class RequestCall {
    private final Request request;
    /**
     * Always 0; passed as the id to every Callback method.
     */
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        callback.onBefore(request, id);
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No reply arrived, so onError receives a null response.
                sendError(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, response, new IOException("request failed, response code is: " + response.code()), callback);
                        return;
                    }
                    // Parsing reads the body on okhttp's background thread, before finally closes
                    // the response.
                    final T result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, response, e, callback);
                } finally {
                    // The response is closed whether parsing succeeded or threw, so onError may
                    // receive a response that is already closed.
                    response.close();
                }
            }
        });
    }

    private void sendError(final Call call, final Response response, final Exception e, final Callback callback) {
        OkHttpLog.e(request.url() + " " + e);
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e, id);
                callback.onAfter(id);
            }
        });
    }
}
