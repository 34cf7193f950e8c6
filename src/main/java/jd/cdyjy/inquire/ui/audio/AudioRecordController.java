/*
 * Process-wide singleton that owns one AudioRecorder built with an AMR encoder and forwards that
 * recorder's callbacks to a single listener. Callers start and stop recording through it and call
 * releaseResource2 when done. After that, getInstance builds a fresh controller and recorder.
 */
package jd.cdyjy.inquire.ui.audio;

import com.jd.dh.app.utils.LogUtils;

import jd.cdyjy.inquire.ui.audio.encoder.AmrEncoder;

public class AudioRecordController {
    private static final String TAG = "a";

    private static volatile AudioRecordController instance = null;

    private AudioRecorder recorder;

    private AudioRecordControllerListener threadListener = null;

    private AudioRecordController() {
        if(recorder == null){
            try {
                // Each volume sample is passed on through the listener's onRecordTime method. The
                // recorder's own onRecordTime and onProgress calls are not forwarded.
                recorder = new AudioRecorder(new AudioRecorder.AudioRecorderListener() {

                    @Override
                    public void onVolumeChanged(int volume) {
                        if(threadListener != null){
                            threadListener.onRecordTime(volume);
                        }
                    }

                    @Override
                    public void onRecordStart() {
                        if(threadListener != null){
                            threadListener.onRecordStart();
                        }
                    }

                    @Override
                    public void onRecordTime(int second) {

                    }

                    @Override
                    public void onRecordError(Exception ex) {
                        if(threadListener != null){
                            threadListener.onRecordError(ex);
                        }
                    }

                    @Override
                    public void onRecordFinished(String filePath, int second) {
                        if(threadListener != null){
                            threadListener.onRecordFinished(filePath, second);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, new AmrEncoder());
            } catch (Exception e) {
                // If the recorder cannot be built, the failure is only logged and recorder stays
                // null for this instance.
                LogUtils.debug(TAG, ">>> AudioRecordController: ", e);
            }
        }
    }

    public static AudioRecordController getInstance() {
        if (instance == null) {
            // Double-checked locking on the AudioTrackController class object, which is the same
            // lock that AudioTrackController.getInstance takes. The volatile field lets the
            // unsynchronized first check see a fully built instance.
            synchronized (AudioTrackController.class) {
                if (instance == null) {
                    instance = new AudioRecordController();
                }
            }
        }
        return instance;
    }

    //开始录音
    public void startRecordAudio2() {
        LogUtils.info(TAG, ">>> startRecordAudio() called");
        recorder.startRecord();
    }

    //结束保存录音
    public void stopRecordAudio2() {
        LogUtils.info(TAG, ">>> stopRecordAudio() called");
        recorder.stopRecord();
    }

    public void releaseResource2() {
        LogUtils.info(TAG, ">>> releaseResource() called");
        // The singleton is dropped before the recorder is released, so the next getInstance builds
        // a new controller with its own recorder.
        instance = null;
        recorder.release();
    }

    public void setAudioRecordControllerThreadListener(AudioRecordControllerListener listener) {
        // Only one listener is held: each call replaces the previous one, and null silences all
        // forwarding.
        this.threadListener = listener;
    }

    public interface AudioRecordControllerListener {
        void onRecordStart();
        void onRecordTime(int time);
        void onRecordError(Exception e);
        void onRecordFinished(String speechPath, int recordTime);
    }
}
