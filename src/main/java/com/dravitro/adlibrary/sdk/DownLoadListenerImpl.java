/*
 * Downloads an APK from a URL on a background thread into a folder on external storage, then hands
 * progress and completion to a Handler that calls the BBAppDownloadListener and launches the
 * system installer. downloadAPK writes to a ".part" file and renames it only after the stream
 * ends, so an existing final file counts as a finished download and is installed without a network
 * request. The worker thread and the handler share apkName, savePath and progress as fields.
 * installApk rebuilds the file path from the apkName and savePath set by the latest downloadAPK
 * call.
 */
package com.dravitro.adlibrary.sdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.dravitro.adlibrary.utils.ADUtils;
import com.dravitro.adlibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadListenerImpl {

    /**
     * Replaced in downloadAPK by the URL's last path segment, with its leading slash kept.
     */
    public String apkName = "1.apk";
    public String savePath;
    /**
     * Checked once per 1024-byte read. Setting it true ends the copy loop without renaming, which
     * leaves the ".part" file behind. The next download of the same name overwrites that file,
     * because only the final file's existence is checked.
     */
    public boolean stopped = false;
    public String version = "1.0";
    /**
     * Written by the download thread and read by the handler when it processes a progress message,
     * so a listener sees the latest value at delivery time rather than the value when the message
     * was sent.
     */
    public int progress;
    public static final int MSG_DOWNLOAD_PROGRESS = 1;     //下载中
    public static final int MSG_DOWNLOAD_FINISHED = 2;     //下载结束
    public BBAppDownloadListener listener;     //下载监听器

    public static final String TAG ="DownLoadListenerImpl";

    public DownLoadListenerImpl(BBAppDownloadListener listener){
        this.listener=listener;
    }

    /*
     * 下载文件
     */
    public  void downloadAPK(final String url) {
        apkName =url.substring(url.lastIndexOf("/")); //apk_name
        LogUtils.i(TAG,"apk_file_url："+url);
        LogUtils.i(TAG,"apk_mApkName："+apkName);
        // onIdle runs on the caller's thread before any network or file work.
        if (listener!=null)listener.onIdle();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 判断SD卡是否存在，并且是否具有读写权限
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {
                        // 获得存储卡的路径
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        // Runs only when external storage is mounted; otherwise the thread ends
                        // without any further listener call.
                        savePath = sdpath + "BBADDOWNLOAD";
                        // 创建文件
                        File dir=new File(savePath);
                        if (!dir.exists()){
                            // mkdir creates only the last level, which is enough because the
                            // external storage root already exists.
                            dir.mkdir();
                        }
                        LogUtils.i(TAG,"dir："+dir.getAbsolutePath());
                        File apkFile = new File(savePath,apkName);     //apkName保存文件名字
                        LogUtils.i(TAG,"apkFile："+apkFile.getAbsolutePath());
                        // If a final file with this name exists, the network is skipped and the
                        // code goes straight to the finished message.
                        if (!apkFile.exists()){
                            //网络连接的类
                            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                            //启动连接
                            connection.connect();
                            //输入流
                            InputStream is = connection.getInputStream();
                            //长度
                            int length = connection.getContentLength();
                            //输出流，输出到SD卡；下载完才改名为apkFile，中断的下载下次重新下载
                            File partFile = new File(savePath, apkName + ".part");
                            // Writing under the ".part" name means apkFile only exists once every
                            // byte has arrived.
                            FileOutputStream fos = new FileOutputStream(partFile);

                            int count = 0;
                            //缓存
                            byte buf[] = new byte[1024];

                            //写入到文件中
                            while (!stopped) {
                                    //读1024个字节存入buf中，并返回读入字节个数
                                    int numRead = is.read(buf);

                                    // A negative read means end of stream. The part file is
                                    // renamed, and the finished message triggers installation on
                                    // the handler's thread.
                                    if (numRead < 0) {//下载完毕
                                        partFile.renameTo(apkFile);
                                        //通知已下载
                                        handler.sendEmptyMessage(MSG_DOWNLOAD_FINISHED);
                                        break;
                                    }
                                    // Example: 512000 bytes of a 1024000-byte body gives progress
                                    // 50. The float division keeps the ratio from truncating to 0
                                    // before the multiply.
                                    count += numRead;
                                    //得到下载进度的百分比
                                    progress = (int) (((float) count / length) * 100);
                                    //更新进度
                                    handler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);

                                    // Progress is sent before the bytes are written, so a listener
                                    // can see a value slightly ahead of what is on disk.
                                    fos.write(buf, 0, numRead);
                            }
                            fos.close();
                            is.close();
                        }else {
                            LogUtils.i(TAG,"安装包已存在，直接安装");
                            handler.sendEmptyMessage(MSG_DOWNLOAD_FINISHED);
                        }
                    }
                } catch (Exception e) {
                    // A network or I/O failure is only printed; the listener gets no failure
                    // callback.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * listener callbacks and installApk run on that thread. Construction therefore needs a thread
     * with a Looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    if (null!=listener)listener.onDownloadActive(progress);
                    break;
                case MSG_DOWNLOAD_FINISHED:
                    // The finished callback always comes before the install attempt, including the
                    // path where the file already existed.
                    if (null!=listener)listener.onDownloadFinished();
                    installApk();
                    break;
            }
        }
    };


    /**
     * 安装文件
     */
    private void installApk() {
        // Rebuilds the path from savePath and apkName; if that file is missing, nothing is
        // launched.
        File apkfile = new File(savePath, apkName);
        if (!apkfile.exists()) {
            return;
        }
        LogUtils.i(TAG,"apk_path："+apkfile.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // onInstalled reports the path before the installer opens, and also when the flow
            // stops at the permission screen below.
            if (null!=listener)listener.onInstalled(apkfile.getAbsolutePath());     //安装路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = FileProvider.getUriForFile(ADUtils.getContext(), ADUtils.getContext().getPackageName() + ".bbfileprovider", apkfile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0+ the app needs the unknown-sources grant. Without it the
                    // settings screen opens and this call ends, so installation needs a later
                    // call.
                    boolean hasInstallPermission=ADUtils.getContext().getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {
                        //跳转至未知应用权限界面，引导用户开启权限
                        openUnknownSourceSettings();
                        return;
                    }
                }
            } else { //7.0以下
                intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starts the installer only if some activity resolves the intent, which avoids
            // ActivityNotFoundException.
            if (ADUtils.getContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ADUtils.getContext().startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the starting context is not an Activity.
     */
    private void openUnknownSourceSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ADUtils.getContext().startActivity(intent);
    }

}
