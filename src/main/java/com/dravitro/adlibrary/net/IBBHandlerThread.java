/*
 * Contract for a thread that runs BBJobs. It reports its dispatcher, its core, idle and running
 * state and its Handler, can be quit, and can drop a pending job. An OnHandlerThreadListener
 * receives its idle and death notices.
 */
package com.dravitro.adlibrary.net;

import android.os.Handler;

/**
 * 执行 BBJob 的线程
 */
public interface IBBHandlerThread {

    void setOnHandlerThreadListener(OnHandlerThreadListener listener);

    void onJobComplete();

    IBBHandlerThread execute(BBJob job);

    BBDispatcher getDispatcher();

    Handler getThreadHandler();

    boolean isCore();

    boolean isIdle();

    boolean isRunning();

    boolean quit();

    void removeJob(Runnable runnable);

    interface OnHandlerThreadListener {
        /**
         * 线程空闲时回调，返回 true 表示又交给了它一个任务
         */
        boolean onIdle(IBBHandlerThread thread);

        void onDeath(IBBHandlerThread thread);
    }
}
