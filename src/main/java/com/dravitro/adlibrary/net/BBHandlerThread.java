/*
 * Runs an Android Looper on a daemon thread that starts as soon as it is constructed. Work arrives
 * through execute, which posts a job to a lazily created Handler with the job's delay.
 * getThreadHandler waits until run has prepared the looper. The thread registers itself as an idle
 * handler, so each time its queue drains it asks its listener for more work and marks itself idle
 * only if none is given. When the loop ends, run resets its state, marks the thread dead and
 * reports onDeath to the listener.
 */
package com.dravitro.adlibrary.net;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

public class BBHandlerThread extends Thread implements IBBHandlerThread, MessageQueue.IdleHandler{
    public final String tag="YL_COMMON_COROUTINE_HANDLER";

    public volatile Handler mHandler;

    public int threadId=-1;

    public BBDispatcher dispatcher;
    /**
     * 线程是否是核心线程 核心：不能被关闭
     */
    public final boolean core;
    volatile public boolean running = false;
    /**
     * 线程是否空闲
     */
    public volatile boolean idle = false;
    /**
     * 优先级
     */
    public int priority;
    /**
     * 如果线程已经死亡，则不能再次使用
     */
    public volatile boolean dead=false;
    /**
     * 消息对列对象
     */
    public Looper looper;
    public IBBHandlerThread.OnHandlerThreadListener listener;

    /**
     * Uses priority 0, the default for Process.setThreadPriority.
     */
    public BBHandlerThread(String name, boolean core, BBDispatcher dispatcher) {
        this(name,0,dispatcher,core);
    }
    public BBHandlerThread(String name, int priority,BBDispatcher dispatcher,boolean core) {
        super(name);
        this.dispatcher=dispatcher;
        this.core=core;
        this.priority=priority;
        // As a daemon thread it does not keep the process from exiting.
        setDaemon(true);
        start();
    }
    /**
     * 怕自己做下标记，不轻易复写onLooperPrepared
     */
    public void onLooperPrepared() {
    }
    @Override
    public void run() {
        try {
            threadId = Process.myTid();
            Looper.prepare();
            // notifyAll wakes any caller blocked in waitForLooper once looper is set.
            synchronized (this) {
                looper = Looper.myLooper();
                notifyAll();
            }
            Process.setThreadPriority(priority);
            onLooperPrepared();
            // running becomes true only after the looper exists, and pool reuse checks depend on
            // this.
            running = true;
            // Registered before loop starts, so the first empty queue already triggers queueIdle.
            Looper.myQueue().addIdleHandler(this);
            Looper.loop();
        } finally {
            looper=null;
            mHandler=null;
            threadId=-1;
            running = false;
            idle=false;
            // Once dead is set, getThreadHandler throws, so a dead thread cannot take new work.
            dead=true;
            if(listener!=null){
                listener.onDeath(this);
            }
            listener=null;
        }
    }

    /**
     * 设置回调监听
     *
     * @param onHandlerThreadListener
     */
    @Override
    public synchronized void setOnHandlerThreadListener(OnHandlerThreadListener onHandlerThreadListener) {
        this.listener = onHandlerThreadListener;
    }
    @Override
    public synchronized void start() {
        //不要重复启动
        //以免重复被调用
        if (!isRunning()) {
            super.start();
        }

    }
    @Override
    public synchronized void onJobComplete() {
    }
    @Override
    public synchronized IBBHandlerThread execute(BBJob job){
        // Clearing idle before posting keeps the scope from picking this thread again while the
        // job is pending.
        idle=false;
        getThreadHandler().postDelayed(job,job.delayMillis);
        return this;
    }

    @Override
    public BBDispatcher getDispatcher() {
        return dispatcher;
    }

    private Looper waitForLooper() {
        if (!isAlive()) {
            return null;
        }
        // If the thread has been started, wait until the looper has been created.
        synchronized (this) {
            // Waiting in a loop handles spurious wakeups and a thread that dies before its looper
            // is created; interrupts are ignored and the wait resumes.
            while (isAlive() && looper == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        return looper;
    }

    @Override
    public synchronized Handler getThreadHandler() {
        if(dead){
            throw new IllegalStateException("this thread is death~,can not use it again");
        }
        if (mHandler == null) {
            mHandler = new Handler(waitForLooper());
        }
        return mHandler;
    }
    public int getThreadId() {
        return threadId;
    }

    @Override
    public boolean isCore() {
        return core;
    }

    @Override
    public synchronized boolean isIdle() {
        return idle;
    }

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized boolean quit() {
        //此线程没有启动不能被销毁
        if (!isRunning()) {
            // A thread whose looper has not started yet cannot be quit and reports false.
            return false;
        }
        Looper looper = waitForLooper();
        if (looper != null) {
            // Looper.quit drops any messages still pending, including delayed jobs.
            looper.quit();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void removeJob(Runnable r) {
        getThreadHandler().removeCallbacks(r);
    }
    @Override
    public boolean queueIdle() {
        // With no listener, or when the listener hands over no job, the thread becomes idle.
        // Returning true keeps this handler registered, so it fires after every drain.
        if(listener!=null?!listener.onIdle(this):true){
            idle=true;
        }
        //永远不需要在IDLE的时候移除
        return true;
    }

}
