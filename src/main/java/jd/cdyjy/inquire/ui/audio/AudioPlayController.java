/*
 * Base for the voice playback controllers: play() either stops the file that is already playing or
 * queues the subclass's startPlayback on one background thread shared by all controllers. The
 * playing flag, the chosen file path and the last started path are static, so every subclass reads
 * and writes the same state. setup must store the path before play is called, because play
 * compares and records that shared path.
 */
package jd.cdyjy.inquire.ui.audio;

import android.text.TextUtils;

import com.jd.dh.app.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public abstract class AudioPlayController {

    private static volatile AudioPlayController instance = null;
    /**
     * Static and single-threaded, so queued playbacks from any subclass run one after another, off
     * the thread that called play.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** 当前是否正在播放语音 */
    protected static volatile boolean playing = false;
    /** 上一次通过{@link AudioPlayController#play()}方法开始播放的语音文件 */
    private static String lastPlayedPath = null;
    /** 当前准备通过{@link AudioPlayController#play()}即将播放的语音文件 */
    protected static String filePath = null;

    public final String TAG = this.getClass().getSimpleName();
    protected AudioPlayListener listener = null;

    /**
     * 启动播放
     */
    public void play(){

        if (playing) {
            playing = false;

            if (TextUtils.isEmpty(lastPlayedPath)
                || TextUtils.isEmpty(filePath)
                || !filePath.equals(lastPlayedPath)) {

                try {
                    // A different file was requested while one plays. The caller waits 100 ms with
                    // the flag cleared before the new file is queued, and an interrupt is only
                    // logged before it goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LogUtils.error(TAG, ">>> audioTrackPlay: " + e);
                }

            }else {
                playing = false;
                // same file is already playing: stop it instead of restarting
                stopPlayback();
                return;
            }
        }

        if(!playing){
            lastPlayedPath = AudioPlayController.filePath;
            executor.execute(new PlayTask());
        }
    }


    /**
     * 启动播放
     */
    abstract void startPlayback();

    /**
     * 停止播放
     */
    abstract void stopPlayback();

    /**
     * 释放语音播放资源
     */
    abstract void releaseResources();

    /**
     * 设置语音播放参数
     */
    public abstract void setup(String filePath, VisualizerView visualizer, AudioPlayListener listener);

    public void reset(){
        playing = false;
        releaseResources();
        instance = null;
    }

    public interface AudioPlayListener{

        void onPlayStart();
        void onPlayError(Exception e);
        void onPlayFinished(String speechPath);
    }

    class PlayTask implements Runnable{
        @Override
        public void run() {
            startPlayback();
        }
    }
}
