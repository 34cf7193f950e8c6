/*
 * Runs background tasks one at a time on a shared, lazily created single-thread executor and keeps
 * the Future of only the latest submitted task. isThreadEnd and cancelTask act on that Future
 * alone. cancelTask also shuts the executor down and clears it, so the next execute builds a fresh
 * one.
 */
package jd.cdyjy.inquire.ui.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleThreadPoolUtil {

    public static final int THREAD_SLEEP_TIME = 1000;

    private static ExecutorService executor = null;
    public static Future<?> mFuture = null;

    /**
     * 开启新线程 执行任务
     *
     * @param runnable
     */
    public static void execute(Runnable runnable) {

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        if (runnable != null) {
            // Overwrites the previous Future, so earlier tasks can no longer be queried or
            // cancelled here; a null runnable leaves mFuture as it was.
            mFuture = executor.submit(runnable);
        }
    }

    /**
     * 判断Future接口的实现任务是否已经完成。
     *
     * @return
     */
    public static boolean isThreadEnd() {
        // Reports true when nothing was ever submitted; a Future cancelled by cancelTask also
        // counts as done.
        if (mFuture == null) {
            return true;
        }

        return mFuture.isDone();
    }

    /**
     * Only pauses the calling thread for THREAD_SLEEP_TIME (1000 ms); it never looks at the task's
     * state.
     */
    public static void waitThreadEnd() {
        try {
            Thread.sleep(THREAD_SLEEP_TIME);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消任务
     *
     * @param mayInterruptIfRunning 是否需要中断
     */
    public static void cancelTask(boolean mayInterruptIfRunning) {
        if (mFuture != null) {
            mFuture.cancel(mayInterruptIfRunning);
        }

        if (executor != null) {
            executor.shutdown();
            if (!executor.isShutdown()) {
                executor.shutdownNow();
            }
        }
        executor = null;
    }
}
