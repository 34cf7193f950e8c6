/*
 * Handles Tinker patch results. It logs the result and deletes the raw patch file on success. It
 * then queues a task on the Chappie executor that waits ten seconds and kills the Tinker patch
 * service process. If the static killAllProcess flag is set, the task also arms a RestartWatcher
 * whose listener kills every other app process and then this one. The flag is read when the
 * delayed task runs, not when the result arrives.
 */
package com.jd.chappie.tinker.service;

import hotfix.sdk.core.service.restart.RestartUtils;

import patchlib.core.sdk.log.PatchLog;

import com.jd.chappie.Chappie;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class ChappieResultService extends DefaultTinkerResultService {

    /**
     * Static and shared across instances; the delayed task reads it at run time to decide whether
     * to arm the full restart.
     */
    public static boolean killAllProcess;

    @Override
    public void onPatchResult(final PatchResult result) {

        // A null result is logged and nothing is scheduled, so the patch process is not killed in
        // this case.
        if (result == null) {
            PatchLog.error("ResultService", "received null result!!!!");
            return;
        }
        PatchLog.info("ResultService", "receive result:" + result.toString());

        if (result.isSuccess) {
            // Only a successful patch removes its raw file; after a failure the file stays on
            // disk.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        } else {
            PatchLog.info("ResultService", "patch fail, please check reason");
        }
        // The work runs on the executor so the ten-second sleep never blocks onPatchResult.
        Chappie.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 10 * 1000 ms gives the ten-second delay before the kill.
                    Thread.sleep(10 * 1000);
                } catch (Throwable e) {
                    // If the sleep is interrupted, this branch runs the same kill sequence at once
                    // and returns, so the steps after the try block never run twice.
                    PatchLog.error("ResultService", "try to kill patch process, quietly:" + killAllProcess);
                    try {
                        // Errors here are only printed, so the restart step below still runs.
                        TinkerServiceInternals.killTinkerPatchServiceProcess(PatchLog.appContext);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    if (killAllProcess) {
                        PatchLog.info("ResultService", "kill all process");
                        // When the watcher calls onRestart, the other processes are killed first
                        // and this process last, since killing its own pid would stop anything
                        // after it.
                        new RestartUtils.RestartWatcher(ChappieResultService.this.getApplicationContext(), new RestartUtils.RestartWatcher.RestartListener() {
                            @Override
                            public void onRestart() {
                                // 通过杀死所有进程来进行主动重启
                                try {
                                    ShareTinkerInternals.killAllOtherProcess(Chappie.getApplicationLike().getApplication());
                                } catch (Throwable throwable) {
                                    //do nothing
                                }

                                try {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                } catch (Throwable thr) {
                                    //do nothing
                                }
                            }
                        });
                    }
                    return;
                }
                // The normal path after the full delay repeats the steps of the interrupted
                // branch.
                PatchLog.error("ResultService", "try to kill patch process, quietly:" + killAllProcess);
                try {
                    TinkerServiceInternals.killTinkerPatchServiceProcess(PatchLog.appContext);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                if (killAllProcess) {
                    PatchLog.info("ResultService", "kill all process");
                    new RestartUtils.RestartWatcher(ChappieResultService.this.getApplicationContext(), new RestartUtils.RestartWatcher.RestartListener() {
                        @Override
                        public void onRestart() {
                            // 通过杀死所有进程来进行主动重启
                            try {
                                ShareTinkerInternals.killAllOtherProcess(Chappie.getApplicationLike().getApplication());
                            } catch (Throwable throwable) {
                                //do nothing
                            }

                            try {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } catch (Throwable thr) {
                                //do nothing
                            }
                        }
                    });
                }

            }
        });
    }
}
