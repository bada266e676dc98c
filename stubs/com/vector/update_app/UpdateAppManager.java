// Stand-in for the app-update library (com.vector.update_app): the download through the bean's HttpManager.
package com.vector.update_app;

import android.content.Context;

import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;

import java.io.File;

public class UpdateAppManager {

    /**
     * Calls the bean's HttpManager directly, without the library's download service or its
     * progress notification.
     */
    public static void download(final Context context, UpdateAppBean bean, final DownloadService.DownloadCallback callback) {
        bean.getHttpManager().download(bean.getApkFileUrl(), bean.getTargetPath(), AppUpdateUtils.getAppFile(bean).getName(),
                new HttpManager.FileCallback() {
                    private long max = -1;

                    @Override
                    public void onBefore() {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (total != max) {
                            max = total;
                            callback.setMax(total);
                        }
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onResponse(File file) {
                        // onFinish true asks for the install; else the app may say it installs the file itself.
                        if (callback.onFinish(file) || !callback.onInstallAppAndAppOnForeground(file)) {
                            AppUpdateUtils.installApp(context, file);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }
                });
    }
}
