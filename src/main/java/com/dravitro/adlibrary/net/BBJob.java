/*
 * A BBJob is built with obtain and the chained setters, which each return this. It is handed to an
 * IBBHandlerThread's execute and runs on that thread. For repeating work both loop and
 * handlerThread must be set. run resubmits the job only after runnable returns, so an exception
 * thrown from runnable ends the loop.
 */
package com.dravitro.adlibrary.net;

/**
 * 一个任务：包装的 Runnable、分发线程、延迟，loop 为 true 时每次执行完再延迟 delayMillis 重新投递到所在线程
 */
public class BBJob implements Runnable {
    public Runnable runnable;
    public BBDispatcher dispatcher;
    public boolean loop;
    public long delayMillis;
    public IBBHandlerThread handlerThread;

    public static BBJob obtain(Runnable runnable) {
        BBJob job = new BBJob();
        job.runnable = runnable;
        return job;
    }

    public BBJob dispatch(BBDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        return this;
    }

    public BBJob loop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public BBJob delayTime(long delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public BBDispatcher getDispatcher() {
        return dispatcher;
    }

    public BBJob handlerThread(IBBHandlerThread handlerThread) {
        this.handlerThread = handlerThread;
        return this;
    }

    @Override
    public void run() {
        runnable.run();
        // Without an attached handlerThread, a looping job runs once and stops.
        if (loop && handlerThread != null) {
            handlerThread.execute(this);
        }
    }
}
