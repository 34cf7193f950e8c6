/* Stand-in for JD's Android core library (com.jd.m.andcorelib, not available): its shared background task pool. */
package com.jd.m.andcorelib.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread on one shared pool.
 */
public class JDExecutorManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "jd-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static void executeTask(Runnable task) {
        POOL.execute(task);
    }
}
