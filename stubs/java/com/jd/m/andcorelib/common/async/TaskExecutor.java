/* Stand-in for JD's Android core library (com.jd.m.andcorelib, not available): its async task runner. */
package com.jd.m.andcorelib.common.async;

import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

/**
 * Runs a task in the background.
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        JDExecutorManager.executeTask(task);
    }
}
