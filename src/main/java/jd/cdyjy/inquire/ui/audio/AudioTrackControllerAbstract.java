/*
 * Shared front end for voice-file players: audioTrackPlay decides whether a call starts, toggles
 * off or replaces playback, and then hands the subclass's doAudioTrackPlay to one background
 * thread. The playing flag, the current path and the last path are static, so all controllers
 * share one playback state. initData must run before audioTrackPlay so that the path is set.
 */
package jd.cdyjy.inquire.ui.audio;

import android.text.TextUtils;

import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public abstract class AudioTrackControllerAbstract {
    private static volatile AudioTrackControllerAbstract sInstance;
    public final String TAG = getClass().getSimpleName();
    /**
     * One worker thread serves all controllers, so play requests run one at a time in the order
     * they were submitted.
     */
    private static final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * The field is volatile because the caller's thread, the worker and the player callbacks all
     * write it.
     */
    protected static volatile boolean mIsAudioTrackPlaying = false;
    private static String mLastFilePath = null;
    protected static String mFilePath = null;
    protected OnAudioTrackControllerListener mOnAudioTrackControllerListener = null;

    public void audioTrackPlay() {
        if (mIsAudioTrackPlaying) {   //  正在播放
            mIsAudioTrackPlaying = false;   //  让上一个 Thread 停止
            // Asking again for the file that is already playing stops it. For example, a last path
            // of "a.amr" and a new path of "a.amr" call stopAudioPlay and return without queuing a
            // new play.
            if (!TextUtils.isEmpty(mLastFilePath)
                    && !TextUtils.isEmpty(mFilePath)
                    && mFilePath.equals(mLastFilePath)) {   //  相同的要播放文件，则 return
                mIsAudioTrackPlaying = false;   //  让上一个 Thread 停止
                stopAudioPlay();
                return;
            } else {
                try {
                    Thread.sleep(100);  //  等待上一个 Thread 结束
                } catch (InterruptedException e) {
                    Logger.e(TAG, ">>> audioTrackPlay: " + e);
                }
            }
        }

        // After the first block the flag is false unless the worker set it again during the sleep.
        // The path recorded here is what the next call compares against.
        if (!mIsAudioTrackPlaying) {
            mLastFilePath = mFilePath;
            mExecutor.execute(new AudioTrackPlayRunnable());
        }
    }


    public void releaseAudioTrackController() {
        mIsAudioTrackPlaying = false;
        doReleaseAudioTrackController();
        // This clears only the base class's own static instance field; subclass singletons keep
        // their instances.
        sInstance = null;
    }

    class AudioTrackPlayRunnable implements Runnable {
        @Override
        public void run() {
            doAudioTrackPlay();
        }
    }

    public abstract void initData(String filePath, VisualizerView visualizerView, OnAudioTrackControllerListener audioTrackPlayListener);

    abstract void doAudioTrackPlay();

    abstract void doReleaseAudioTrackController();

    abstract void stopAudioPlay();

    public interface OnAudioTrackControllerListener {
        void onStart();

        void onStop(final String filePath);

        void onError(final Exception ex);
    }
}
