// Stand-in for the app-update library (com.vector.update_app): only the download callback.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {

    public interface DownloadCallback {
        void onStart();

        void setMax(long totalSize);

        void onProgress(float progress, long totalSize);

        void onError(String msg);

        /** @return true to have the library install the file */
        boolean onFinish(File file);

        /** @return true when the app installs the file itself */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
