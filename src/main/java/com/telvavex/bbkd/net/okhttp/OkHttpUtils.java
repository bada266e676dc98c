/*
 * Entry point for requests. get() and post() return fresh builders, and their RequestCall runs on
 * the single shared client. runOnMain is how RequestCall and FileCallBack pass results to the main
 * thread.
 */
package com.telvavex.bbkd.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.telvavex.bbkd.net.okhttp.builder.GetBuilder;
import com.telvavex.bbkd.net.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * One OkHttpClient for the app's plain requests; callbacks are delivered on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main Looper when the class loads, so posted runnables run on the main thread
     * whichever thread calls runOnMain.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    public static void runOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
