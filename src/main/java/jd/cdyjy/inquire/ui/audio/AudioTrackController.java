/*
 * Playback controller singleton for the AudioTrack path. setup stores the file path in the shared
 * base field together with the visualizer and the listener. startPlayback runs on the base class's
 * background thread: it checks the file, resets the visualizer on its UI thread and reports start,
 * then either finished or error, to the listener.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.AudioTrack;

import com.jd.dh.app.utils.LogUtils;

import java.io.File;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public class AudioTrackController extends AudioPlayController{

    private static volatile AudioTrackController instance = null;

    private AudioTrack audioTrack = null;
    private VisualizerView visualizer;

    private AudioTrackController() {
    }

    public static AudioTrackController getInstance() {
        if (instance == null) {
            synchronized (AudioTrackController.class) {
                if (instance == null) {
                    instance = new AudioTrackController();
                }
            }
        }
        return instance;
    }

    @Override
    public void setup(String filePath, final VisualizerView visualizer, AudioPlayListener listener) {
        // filePath is the static base field, so this also changes the path the MediaPlayer
        // controller would play.
        this.filePath = filePath;
        this.visualizer = visualizer;
        this.listener = listener;
    }

    @Override
    public void releaseResources() {
        if (audioTrack != null && audioTrack.getState() ==  AudioTrack.STATE_INITIALIZED) {
            try {
                audioTrack.stop();
                audioTrack.release();
            } catch (IllegalStateException e) {
                LogUtils.error(TAG, ">>> releaseAudioTrackController: " + e);
                // After a failed stop or release, the same pair of calls is tried once more, and a
                // second failure is only logged. audioTrack is not cleared in either case.
                try {
                    audioTrack.stop();
                    audioTrack.release();
                } catch (IllegalStateException e2) {
                    LogUtils.error(TAG, ">>> releaseAudioTrackController: " + e2);
                }
            }
        }
    }

    @Override
    public void startPlayback() {
        playing = true;

        Long start = System.currentTimeMillis();
        if (listener != null) {
            listener.onPlayStart();
        }
        // onPlayStart has already gone out by the time a missing file is reported through
        // onPlayError. setup must have been given a non-null visualizer, since both branches post
        // to it.
        File speechFile = new File(filePath);
        if(!speechFile.exists()) {
            playing = false;
            LogUtils.info(TAG, "file not exists");
            // These calls are posted to the UI thread.
            visualizer.post(new Runnable() {
                @Override
                public void run() {
                    visualizer.clear();
                    visualizer.setEnabled(false);
                }
            });
            if(listener != null){
                listener.onPlayError(new Exception("file not exists"));
            }
            return;
        }
        try {
            visualizer.post(new Runnable() {
                @Override
                public void run() {
                    visualizer.clear();
                    visualizer.setEnabled(false);
                }
            });
            if(listener != null){
                LogUtils.debug(TAG, ">>> onStop");
                listener.onPlayFinished(filePath);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, ">>> run: " + e);
            if(listener != null){
                listener.onPlayError(e);
            }
        }
        Long end = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback() {
        // Only clears the shared flag: no listener is told and nothing is released.
        playing = false;
    }

}
