/*
 * Holds four executors for disk work, network calls, main-thread work and wrapper tasks. The
 * no-argument constructor supplies a single-thread executor for disk, a pool of three threads for
 * network, a main-thread poster and a cached pool.
 */
package com.dravitro.adlibrary.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 全局定义的异步
 */

public class AppExecutors {

    //磁盘IO
    public final Executor diskIOExecutor;

    //网络请求
    public final Executor networkIOExecutor;

    //主线程
    public final Executor mainThreadExecutor;

    //wrapper任务
    public final Executor wrapperIOExecutor;

    public AppExecutors(Executor diskIO,Executor networkIO,
                        Executor mainThread, Executor wrapperIOExecutor){

        diskIOExecutor=diskIO;
        networkIOExecutor=networkIO;
        mainThreadExecutor=mainThread;
        this.wrapperIOExecutor=wrapperIOExecutor;

    }


    public Executor diskIO(){
        return diskIOExecutor;
    }
    public Executor mainThread(){
        return mainThreadExecutor;
    }
    public Executor networkIO(){return networkIOExecutor;}
    public Executor wrapperIO(){return wrapperIOExecutor;}

    public AppExecutors(){
        // Disk tasks run one at a time in submission order, and at most three network tasks run at
        // once.
        this(Executors.newSingleThreadExecutor(),
                Executors.newFixedThreadPool(3),
                new MainThreadExecutor(),
                Executors.newCachedThreadPool());
    }


    //主线程执行器
    public static class MainThreadExecutor implements Executor{
        /**
         * Bound to the main Looper when constructed, so this executor can be created on any
         * thread; execute only posts the command and returns, and the command runs later on the
         * main thread.
         */
        public Handler mainHandler=new Handler(Looper.getMainLooper());

        public MainThreadExecutor(){}

        @Override
        public void execute(@NonNull Runnable command) {
            mainHandler.post(command);
        }
    }
}
