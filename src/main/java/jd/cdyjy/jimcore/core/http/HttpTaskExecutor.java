/*
 * Runs tasks on a fixed-size thread pool owned by one shared instance, which creates the pool on
 * first use. If the pool rejects a task, the task runs on a new thread instead. clearInstance
 * shuts the pool down and drops the instance, so the next getInstance starts fresh.
 */
package jd.cdyjy.jimcore.core.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * http任务执行器
 */
public class HttpTaskExecutor
{

    /**
     * Null until the first execute and again after clearInstance.
     */
    private ExecutorService mExecThreadTool;

    //实例
    private static HttpTaskExecutor mInstance;

    //线程池中的线程个数
    public static int FIX_THREAD_POOL_COUNT = 10;

    public static synchronized HttpTaskExecutor getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new HttpTaskExecutor();
        }
        return mInstance;
    }

    public void clearInstance()
    {
        if (mExecThreadTool != null)
        {
            // shutdownNow interrupts running tasks and discards queued ones.
            mExecThreadTool.shutdownNow();
        }

        mExecThreadTool = null;
        mInstance = null;
    }

    public void execute(Runnable runnable)
    {
        if (runnable == null)
        {
            throw new NullPointerException();
        }

        if (mExecThreadTool == null)
        {
            // The pool size is read only here, so later changes to it apply only after
            // clearInstance.
            mExecThreadTool = Executors.newFixedThreadPool(FIX_THREAD_POOL_COUNT);
        }

        try
        {
            mExecThreadTool.execute(runnable);
        }
        catch (RejectedExecutionException e)
        {
            // The task still runs, but on its own thread outside the pool.
            new Thread(runnable).start();
        }

    }
}
