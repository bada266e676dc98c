/*
 * Downloads an app package through the update library and installs it. The three outcomes are
 * installing a file already on disk, downloading at once, or first asking the user when Wi-Fi is
 * required and missing. downloadApp prepares an UpdateAppBean with the target folder and the
 * OkHttp-based HTTP manager, then hands it to downloadUpdate. The callback in downloadUpdate
 * drives an optional progress dialog on the current activity from ActivityManagerUtil and, on
 * completion, sets a flag in UserInfoUtil. downloadApp reads that flag on later calls to decide
 * whether the file on disk can be installed without fetching it again. isCusInstall decides,
 * through the callback's return values, which of the library's install hooks reports true.
 */
package com.telvavex.bbkd.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dravitro.adlibrary.utils.LogUtils;
import com.telvavex.bbkd.R;
import com.telvavex.bbkd.dialog.PromptCenterDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vector.update_app.view.HProgressDialogUtils;

import java.io.File;

public class DownloadUtils {

    /**
     * Tells the caller that the user turned down the download prompt; this class calls
     * cancelDownload but never cancelInstall.
     */
    public interface DownloadListener {

        void cancelDownload();

        void cancelInstall();
    }


    /**
     * Computed once, when the class loads, from the external storage root; downloadApp creates the
     * folder on demand.
     */
    public static final String FILE_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/pmmyyh/download";

    /**
     * Same as downloadUpdate; the prompt's confirm button starts the download through this method.
     */
    public static void startDownload(Context context, UpdateAppBean updateAppBean, boolean showProgress, boolean isForce, boolean isCusInstall) {
        downloadUpdate(context, updateAppBean, showProgress, isForce, isCusInstall);
    }

    /**
     * apk升级下载
     */
    public static void downloadUpdate(Context context, UpdateAppBean updateAppBean, boolean showProgress, boolean isForce, boolean isCusInstall) {
        UpdateAppManager.download(context, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                if (showProgress) {
                    // The dialog is attached to whatever activity is on top of
                    // ActivityManagerUtil's stack when the download starts.
                    HProgressDialogUtils.showHorizontalProgressDialog(ActivityManagerUtil.getAppManager().currentActivity(), "下载进度", false);
                }
                LogUtils.i("zjz", "onStart() called");
            }

            @Override
            public void setMax(long totalSize) {
                LogUtils.i("zjz", "setMax() called with: totalSize = [" + totalSize + "]");
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                if (showProgress) {
                    // Turns the fraction into a whole percent, e.g. 0.456 becomes 46.
                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                }
                LogUtils.i("zjz", "onProgress() called with: progress = [" + progress + "], totalSize = [" + totalSize + "]");
            }

            @Override
            public void onError(String msg) {
                if (showProgress) {
                    // Closes the progress dialog so it does not stay on screen after a failed
                    // download.
                    HProgressDialogUtils.cancel();
                }
                LogUtils.i("zjz", "onError() called with: msg = [" + msg + "]");
            }

            @Override
            public boolean onFinish(File file) {
                if (showProgress) {
                    HProgressDialogUtils.cancel();
                }
                // Records that the package was downloaded; downloadApp checks this flag before
                // reusing the file on disk instead of downloading again.
                UserInfoUtil.setDownLoadApkByVersionCode(true);
                LogUtils.i("zjz", "onFinish() called with: file = [" + file.getAbsolutePath() + "]");
                // Returns isCusInstall, while onInstallAppAndAppOnForeground returns the opposite,
                // so exactly one of the two hooks reports true for any download.
                return isCusInstall;
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                LogUtils.i("zjz", "onInstallAppAndAppOnForeground() called with: file = [" + file + "]");
                return !isCusInstall;
            }
        });
    }

    public static void downloadApp(Context context, String url
            , boolean showProgress, boolean isForce, boolean isCusInstall, boolean isWifiDownload
            , DownloadListener listener) {
        // Only the package URL is set here; the folder, notification behaviour and HTTP manager
        // are added below.
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(url);
        String targetPath = FILE_DOWNLOAD_DIR;
        File file = new File(targetPath);
        if (!file.exists()) {
            //如果文件夹不存在则创建
            file.mkdirs();
        }
        //根据isForce设置是否隐藏通知栏下载进度
        updateAppBean.dismissNotificationProgress(isForce);
        updateAppBean.setTargetPath(targetPath);
        // Sends the library's network calls through the project's OkHttp wrapper.
        updateAppBean.setHttpManager(new OkHttpUpdateAppUtil());
        // The file must exist according to the library and the flag set in onFinish must be true;
        // otherwise the package is downloaded again.
        if (AppUpdateUtils.appIsDownloaded(updateAppBean) && UserInfoUtil.getDownLoadApkByVersionCode()) {
            //包已下载，直接安装
            AppUpdateUtils.installApp(context, AppUpdateUtils.getAppFile(updateAppBean));
        } else {
            // Forced updates never prompt: they download at once, unless Wi-Fi is required and not
            // connected, in which case nothing happens and the listener is not called.
            if (isForce) {
                if (!isWifiDownload || NetworkUtils.isWifiConnected()) {
                    downloadUpdate(context, updateAppBean, showProgress, isForce, isCusInstall);
                }
            } else {
                // For optional updates that need Wi-Fi, the download starts at once only when
                // Wi-Fi is connected; otherwise the user is asked first.
                if (isWifiDownload) {
                    if (NetworkUtils.isWifiConnected()) {
                        downloadUpdate(context, updateAppBean, showProgress, isForce, isCusInstall);
                    } else {
                        // The dialog cannot be dismissed by touching outside it, so the user has
                        // to choose one of its two buttons.
                        PromptCenterDialog promptCenterDialog = new PromptCenterDialog.Builder(context)//
                                .setDialogContent(context.getString(R.string.apk_download_content))//
                                .setContentScroll(true)
                                .setDialogTitle(context.getString(R.string.apk_download_title))
                                .setDialogLeftStr(context.getString(R.string.apk_download_dialog_left))
                                .setDialogRightStr(context.getString(R.string.apk_download_dialog_right))
                                .setDialogLeftColor(R.color.color_text1)
                                .setDialogRightColor(R.color.color_text1)
                                .setDialogContentHeight(SizeUtils.dp2px(200))
                                .setCancelOutside(false)
                                .setDialogDismissEnable(true)
                                .setClickListener(new PromptCenterDialog.DialogClickListener() {
                                    @Override
                                    public void leftClick() {
                                        // The listener is optional, so declining the prompt may
                                        // have no further effect.
                                        if (listener != null) {
                                            listener.cancelDownload();
                                        }
                                    }

                                    @Override
                                    public void rightClick() {
                                        // Confirming starts the download over the current
                                        // connection, even though it is not Wi-Fi.
                                        startDownload(context, updateAppBean, showProgress, isForce, isCusInstall);
                                    }
                                })
                                .build();
                        promptCenterDialog.show();
                    }
                } else {
                    // No Wi-Fi requirement, so the download starts without asking.
                    downloadUpdate(context, updateAppBean, showProgress, isForce, isCusInstall);
                }
            }
        }
    }
}
