package com.telvavex.bbkd.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of a RequestCall. parseNetworkResponse runs in the background; the other methods run on
 * the main thread, except onBefore, which runs where execute() is called.
 */
public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * progress is 0..1 of total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * response is null when no reply came.
     */
    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
