/*
 * Adapter that lets main-thread work use the same IBBHandlerThread contract as the pooled threads:
 * execute posts the BBJob to a main-looper Handler after the job's delayMillis.
 */
package com.dravitro.adlibrary.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程：任务直接 post 到主线程 Handler，始终空闲、运行中，且不能退出
 */
public class BBMainHandlerThread implements IBBHandlerThread {
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setOnHandlerThreadListener(OnHandlerThreadListener listener) {
    }

    @Override
    public void onJobComplete() {
    }

    @Override
    public IBBHandlerThread execute(BBJob job) {
        mHandler.postDelayed(job, job.delayMillis);
        return this;
    }

    @Override
    public BBDispatcher getDispatcher() {
        return BBDispatcher.MAIN;
    }

    @Override
    public Handler getThreadHandler() {
        return mHandler;
    }

    @Override
    public boolean isCore() {
        return true;
    }

    @Override
    public boolean isIdle() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public boolean quit() {
        return false;
    }

    /**
     * Removes only pending posts of this exact Runnable object. Pass the BBJob rather than its
     * inner runnable, because execute posted the BBJob.
     */
    @Override
    public void removeJob(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }
}
