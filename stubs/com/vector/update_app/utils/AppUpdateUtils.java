// Stand-in for the app-update library (com.vector.update_app): the downloaded file and its install.
package com.vector.update_app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vector.update_app.UpdateAppBean;

import java.io.File;

public class AppUpdateUtils {

    /** The file in the bean's target folder named after the last part of its url (without the query). */
    public static File getAppFile(UpdateAppBean bean) {
        String name = bean.getApkFileUrl().replaceAll("[?#].*", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        return new File(bean.getTargetPath(), name.isEmpty() ? "update.apk" : name);
    }

    public static boolean appIsDownloaded(UpdateAppBean bean) {
        return getAppFile(bean).exists();
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
