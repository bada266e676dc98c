package com.dravitro.adlibrary.net;

/**
 * 任务执行的线程：MAIN 主线程，IO 核心线程池，BACKGROUND 后台线程池
 */
public enum BBDispatcher {
    MAIN,
    IO,
    BACKGROUND
}
