// Stand-in for the app-update library (com.vector.update_app): the network layer the app supplies.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

public interface HttpManager {

    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    /** The message for a failed request: the HTTP code when there was a response, then the exception's message. */
    static String validateError(Exception e, Response response) {
        String msg = e == null ? "" : String.valueOf(e.getMessage());
        return response == null ? msg : "HTTP " + response.code() + " " + msg;
    }

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String error);
    }
}
