/*
 * Runs submitted Runnables as jobs on a single main handler thread, a pool of IO threads or a
 * small pool of background threads. execute, executeDelay and executeTime wrap work in a BBJob and
 * hand it to dispatchJob. dispatchJob asks getThreadHandler for an idle or new thread and queues
 * the job when none is available. Threads call back onIdle whenever their message queue drains,
 * which hands them the oldest queued job of their kind, and onDeath when their looper ends. All
 * pools, queues and the counter are static, so every instance shares them.
 */
package com.dravitro.adlibrary.net;

import com.dravitro.adlibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class BBCoroutineScope implements BBCoroutineContext, IBBHandlerThread.OnHandlerThreadListener {
    public static final BBMainHandlerThread mainThread;
    public final static ArrayList<IBBHandlerThread> coreThreads;
    public final static ArrayList<IBBHandlerThread> backgroundThreads;
    /**
     * Counts live IO threads, both pooled and extra ones; it is read and changed only while
     * holding the coreThreads lock, and onDeath lowers it for every dying IO thread.
     */
    public static volatile int threadCount = 0;
    public final static LinkedList<BBJob> coreJobs;
    public final static LinkedList<BBJob> backgroundJobs;
    public final String tag = "BB_COMMON_COROUTINE";
    /**
     * Set once when the class loads, so the shared pools exist before any scope is used.
     */
    public static volatile BBCoroutineContext instance;
    public final int maxCoreThreads = 4;
    public final int maxBackgroundThreads = 2;
    //create the main thread, the thread pools and the job queues
    static {
        mainThread = new BBMainHandlerThread();
        coreThreads = new ArrayList<>();
        backgroundThreads = new ArrayList<>();
        coreJobs = new LinkedList<>();
        backgroundJobs = new LinkedList<>();
        instance = new BBCoroutineScope();
    }

    public BBCoroutineScope() {
    }

    /**
     * Creates a handler thread for the given dispatcher and registers this scope as its listener.
     *
     * @param dispatcher
     * @return
     */
    private BBHandlerThread createThread(BBDispatcher dispatcher) {
        BBHandlerThread handlerThread = null;
        if (dispatcher == BBDispatcher.BACKGROUND) {
            handlerThread = new BBHandlerThread("BBCoroutineScope_" + dispatcher.name(), true, dispatcher);
        } else {
            // An IO thread is core only if fewer than maxCoreThreads IO threads existed when it
            // was made: with threadCount 3 it becomes "BBCoroutineScope_IO_3" and core, and with
            // threadCount 5 it is not core. Background threads are always core.
            handlerThread = new BBHandlerThread("BBCoroutineScope_" + dispatcher.name() + "_" + threadCount, threadCount < maxCoreThreads, dispatcher);
        }
        handlerThread.setOnHandlerThreadListener(this);
        return handlerThread;
    }

    private void dispatchJob(BBJob job) {
        // A null result means no idle thread was found and no new one could be started. The job
        // then waits in the queue until some thread reports idle through onIdle.
        IBBHandlerThread bbHandlerThread = getThreadHandler(job.getDispatcher());
        if (bbHandlerThread != null) {
            bbHandlerThread.execute(job.handlerThread(bbHandlerThread));
        } else {
            LogUtils.e(tag, job.getDispatcher().name() + " 线程繁忙，排队中...");
            enqueueJob(job);
        }
    }

    /**
     * 销毁时调用
     */
    @Override
    public void clear() {
        // The queues are emptied before pending callbacks are removed. Pool threads stay alive.
        // Extra IO threads are in no list, so their callbacks are kept.
        mainThread.getThreadHandler().removeCallbacksAndMessages(null);
        synchronized (coreJobs) {
            coreJobs.clear();
        }
        synchronized (backgroundJobs) {
            backgroundJobs.clear();
        }
        synchronized (coreThreads) {
            for (IBBHandlerThread thread : coreThreads) {
                thread.getThreadHandler().removeCallbacksAndMessages(null);
            }
        }
        synchronized (backgroundThreads) {
            for (IBBHandlerThread thread : backgroundThreads) {
                thread.getThreadHandler().removeCallbacksAndMessages(null);
            }
        }

    }

    @Override
    public BBJob execute(BBDispatcher type, Runnable runnable) {
        BBJob runnableJob = BBJob.obtain(runnable).dispatch(type);
        dispatchJob(runnableJob);
        return runnableJob;
    }

    @Override
    public BBJob executeJobs(BBDispatcher type, Runnable... runnable) {
        return null;
    }

    @Override
    public BBJob executeDelay(BBDispatcher dispatcher, Runnable runnable, long delay) {
        BBJob delayJob = BBJob.obtain(runnable).dispatch(dispatcher).loop(false).delayTime(delay);
        dispatchJob(delayJob);
        return delayJob;
    }

    @Override
    public BBJob executeTime(BBDispatcher dispatcher, Runnable runnable, long interval) {
        // executeDelay and executeTime build the same job apart from the loop flag; the delay
        // takes effect when the chosen thread posts the job with its delayMillis.
        BBJob delayJob = BBJob.obtain(runnable).dispatch(dispatcher).loop(true).delayTime(interval);
        dispatchJob(delayJob);
        return delayJob;
    }

    @Override
    public BBJob executeTime(BBDispatcher dispatcher, BBJob job, long delay) {
        BBJob delayJob = job.dispatch(dispatcher).loop(true).delayTime(delay);
        dispatchJob(delayJob);
        return job;
    }


    /**
     * 获取一个线程的
     * A newly created thread is returned too: a job queued for it could be missed if the new
     * thread went idle before the job was queued.
     *
     * @param dispatcher
     * @return
     */
    @Override
    public IBBHandlerThread getThreadHandler(BBDispatcher dispatcher) {
        // MAIN never returns null and never touches the pools.
        if(dispatcher==BBDispatcher.MAIN){
            return mainThread;
        }
        IBBHandlerThread thread = null;
        if (dispatcher == BBDispatcher.IO) {
            synchronized (coreThreads) {
                for (int i = 0; i < coreThreads.size(); i++) {
                    IBBHandlerThread coreThread = coreThreads.get(i);
                    // BBHandlerThread synchronizes isIdle and isRunning on itself, so holding the
                    // thread's lock keeps both values consistent for this check.
                    synchronized (coreThreads.get(i)) {
                        if (coreThread.isIdle() && coreThread.isRunning()) {
                            // The cast holds because only BBHandlerThread objects are ever added
                            // to coreThreads.
                            LogUtils.d(tag, "线程获取-核心复用：" + threadCount + "  " + ((Thread) coreThread).getName());
                            thread = coreThread;
                            break;
                        }
                    }
                }
                // A thread that is still starting has running false, so it is not reused here, and
                // a new thread may be created beside it.
                if (thread == null) {
                    if (threadCount < maxCoreThreads) {
                        BBHandlerThread newThread = createThread(dispatcher);
                        LogUtils.e(tag, "线程获取-核心创建：" + threadCount + "  " + newThread.getName());
                        coreThreads.add(newThread);
                        threadCount++;
                        thread = newThread;
                    } else if (threadCount < 7) {
                        threadCount++;
                        BBHandlerThread newThread = createThread(dispatcher);
                        LogUtils.e(tag, "线程创建-非核心线程：" + threadCount + "  " + newThread.getName());
                        thread = newThread;
                    }
                }
            }
        } else {
            synchronized (backgroundThreads) {
                if (!backgroundThreads.isEmpty()) {
                    for (int i = 0; i < backgroundThreads.size(); i++) {
                        if (backgroundThreads.get(i).isIdle() && backgroundThreads.get(i).isRunning()) {
                            thread = backgroundThreads.get(i);
                            LogUtils.d(tag, "线程获取-background->复用...");
                            break;
                        }
                    }
                    // With both background threads busy this returns null and the job waits in
                    // backgroundJobs.
                    if (thread == null && backgroundThreads.size() < maxBackgroundThreads) {
                        BBHandlerThread newThread = createThread(dispatcher);
                        LogUtils.e(tag, "线程获取-background-->创建...");
                        backgroundThreads.add(newThread);
                        thread = newThread;
                    }
                } else {
                    BBHandlerThread newThread = createThread(dispatcher);
                    LogUtils.e(tag, "线程获取-background->创建...");
                    backgroundThreads.add(newThread);
                    thread = newThread;
                }
            }
        }
        return thread;
    }

    /**
     * 有空闲线程了就马上分发任务
     *
     * @param thread
     */
    @Override
    public boolean onIdle(IBBHandlerThread thread) {
        // Called from the thread's own idle handler. Returning true means the thread took a queued
        // job and stays busy. Returning false lets the thread mark itself idle.
        if (thread.getDispatcher() == BBDispatcher.BACKGROUND) {
            synchronized (backgroundJobs) {
                if (!backgroundJobs.isEmpty()) {
                    //如果有任务
                    thread.execute(backgroundJobs.removeFirst().handlerThread(thread));
                    return true;
                }
            }
        } else {
            synchronized (coreJobs) {
                if (coreJobs.isEmpty()) {
                    // A non-core IO thread with no queued work shuts its looper down; its onDeath
                    // call then removes it from the count.
                    if (!thread.isCore()) {
                        thread.quit();
                    }
                } else {
                    thread.execute(coreJobs.removeFirst().handlerThread(thread));
                    return true;
                }
            }
        }
        return false;
    }

    private void enqueueJob(BBJob job) {
        if (job.getDispatcher() == BBDispatcher.BACKGROUND) {
            synchronized (backgroundJobs) {
                backgroundJobs.addLast(job);
            }
        } else {
            synchronized (coreJobs) {
                coreJobs.addLast(job);
            }
        }
    }
    @Override
    public void onDeath(IBBHandlerThread thread) {
        if (thread.getDispatcher() == BBDispatcher.BACKGROUND) {
            synchronized (backgroundThreads) {
                // Background threads are not counted in threadCount, so only the list changes
                // here.
                backgroundThreads.remove(thread);
                LogUtils.e(tag, "线程死亡：   " + threadCount);
            }
        } else {
            synchronized (coreThreads) {
                coreThreads.remove(thread);
                // For an extra IO thread the remove finds nothing, but the count still drops,
                // which frees a slot for a new thread.
                threadCount--;
                LogUtils.e(tag, "线程死亡：   " + threadCount);
            }
        }
    }

}
