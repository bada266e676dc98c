/*
 * Adapts the project's OkHttp wrapper to the update library's HttpManager interface, so the
 * library can send GET and POST requests and download files through it. Each method builds a
 * request with OkHttpUtils, runs it with a callback, and forwards the result to the library's
 * callback. Failures are turned into the library's error text by HttpManager.validateError, using
 * the exception and the response. DownloadUtils puts a new instance on each UpdateAppBean it
 * builds.
 */
package com.telvavex.bbkd.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.telvavex.bbkd.net.okhttp.OkHttpUtils;
import com.telvavex.bbkd.net.okhttp.builder.GetBuilder;
import com.telvavex.bbkd.net.okhttp.builder.PostFormBuilder;
import com.telvavex.bbkd.net.okhttp.callback.FileCallBack;
import com.telvavex.bbkd.net.okhttp.callback.StringCallback;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUpdateAppUtil implements HttpManager {

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params,
                         @NonNull final Callback callBack) {
        GetBuilder builder = OkHttpUtils.get().url(url);
        builder.params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // validateError builds the message the library expects from the exception and
                // whatever response was received.
                callBack.onError(HttpManager.validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is passed on as a raw string, and the library parses it.
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params,
                          @NonNull final Callback callBack) {

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                callBack.onError(HttpManager.validateError(e, response));
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        });
    }

    @Override
    public void download(@NonNull String url, @NonNull String targetPath, @NonNull String fileName,
                         @NonNull final FileCallback callback) {
        Log.i("zjz","download_url=" + url);
        Log.i("zjz","download_path=" + targetPath);
        Log.i("zjz","download_filename=" + fileName);
        // FileCallBack saves the response body under targetPath with the given fileName and
        // reports progress while doing so.
        OkHttpUtils.get().url(url).
                build().
                execute(new FileCallBack(targetPath, fileName) {
                    @Override
                    public void onBefore(Request request, int id) {
                        // super.onBefore runs the base class's setup before the library is told
                        // that the download has started.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress and total size are passed on unchanged; DownloadUtils turns the
                        // fraction into a percent.
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callback.onError(HttpManager.validateError(e, response));
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onResponse(file);
                    }
                });
    }
}
