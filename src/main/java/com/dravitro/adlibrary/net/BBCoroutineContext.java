/*
 * Scheduling contract keyed by BBDispatcher: each execute variant takes work for one dispatcher
 * and returns a BBJob, and getThreadHandler returns the IBBHandlerThread that serves a dispatcher.
 */
package com.dravitro.adlibrary.net;

/**
 * 按 BBDispatcher 分发任务
 */
public interface BBCoroutineContext {

    void clear();

    BBJob execute(BBDispatcher dispatcher, Runnable runnable);

    BBJob executeJobs(BBDispatcher dispatcher, Runnable... runnable);

    /**
     * 延迟 delay 毫秒执行一次
     */
    BBJob executeDelay(BBDispatcher dispatcher, Runnable runnable, long delay);

    /**
     * 每隔 interval 毫秒执行一次
     */
    BBJob executeTime(BBDispatcher dispatcher, Runnable runnable, long interval);

    BBJob executeTime(BBDispatcher dispatcher, BBJob job, long delay);

    IBBHandlerThread getThreadHandler(BBDispatcher dispatcher);
}
