/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread. Either
 * shutdown method clears the executor reference, so later execute calls drop tasks silently.
 * shutdownNow also interrupts running work and discards queued tasks. A null task throws
 * NullPointerException.
 */
package jd.cdyjy.inquire.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ExecutorThreadPool {
	private ExecutorService mExecThreadTool;	// 单线程执行器

	public ExecutorThreadPool() {
		mExecThreadTool = Executors.newSingleThreadExecutor();
	}

	public void shutdownNow() {
		if (mExecThreadTool != null) {
			mExecThreadTool.shutdownNow();
		}
		mExecThreadTool = null;
	}

	public void shutdown() {
		if (mExecThreadTool != null) {
			mExecThreadTool.shutdown();
		}
		mExecThreadTool = null;
	}

	public void execute(Runnable run) {
		if(run == null) {
			throw new NullPointerException("the runner is null");
		}
		
		if(mExecThreadTool != null && !mExecThreadTool.isShutdown()) {
			try {
				mExecThreadTool.execute(run);
			}catch(RejectedExecutionException ree) {
				// 执行器拒绝任务时改用新线程执行
				new Thread(run).start();
			}
		}
	}
	
}
