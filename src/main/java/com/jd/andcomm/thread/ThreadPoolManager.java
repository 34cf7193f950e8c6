/*
 * Holds two executors for the process: a fixed pool sized at ten threads per available CPU core
 * and a cached pool that grows on demand. getInstance builds the manager on its first call, which
 * creates both pools. Callers choose a pool by which execute method they call.
 */
package com.jd.andcomm.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控制线程池数据的类
 */
public class ThreadPoolManager {

    private static final int POOL_SIZE = 10;//基本的个数
    private static ThreadPoolManager instance;

    private int cpuNums;//CPU的核心数

    private ExecutorService fixedThreadPool;

    private ExecutorService cachedThreadPool;

    /**
     * 无参构造函数的初始化
     */
    private ThreadPoolManager() {
        // 获取CPU的核心数的时候  需要通过runtime来获取
        cpuNums = Runtime.getRuntime().availableProcessors();

        // For example, 8 cores give 8 * 10 = 80 threads; tasks beyond that wait in the pool's
        // queue.
        fixedThreadPool = Executors.newFixedThreadPool(cpuNums * POOL_SIZE);

        // Creates threads as needed and reuses idle ones, with no fixed upper size.
        cachedThreadPool = Executors.newCachedThreadPool();

    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    //执行的是可缓存的线程池
    public void executeCacheThreadPool(Runnable runnable) {
        cachedThreadPool.execute(runnable);
    }

    //执行的是定长的线程池
    public void executeFixedThreadPool(Runnable runnable) {
        fixedThreadPool.execute(runnable);
    }

}
