/*
 * Base for audio encoders: it keeps the output format values, the destination path and the
 * recorder whose listener receives results. Encoding, release and duration are left to subclasses.
 * After a subclass finishes writing, finishVoiceFile passes the path and duration to the listener.
 */
package jd.cdyjy.inquire.ui.audio.encoder;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import androidx.annotation.NonNull;

import com.jd.dh.app.utils.LogUtils;

import java.io.IOException;

import jd.cdyjy.inquire.ui.audio.AudioRecorder;

public abstract class AudioEncoder {

    private final String TAG = AudioEncoder.class.getSimpleName();
    protected String extension;
    protected String destFile;

    protected AudioRecorder recorder;

    // Audio sample rate
    protected int sampleRate = 8000;
    // Audio bitrate
    protected int bitrate = 64;
    // Number of channels (1 for mono, 2 for stereo)
    protected int channelCount = 1;

    public void setConfig(int sampleRate, int bitrate, int channelCount) {
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.channelCount = channelCount;
    }

    public void setRecorder(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public String getDestFile() {
        return destFile;
    }

    public abstract void encode(String source);

    public abstract void release();

    public abstract int getDuration();


    /**
     * Returns the MediaFormat of track 0 of the given file, as reported by MediaExtractor.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NonNull
    protected MediaFormat extractFormat(String file) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(file);
        return extractor.getTrackFormat(0);
    }


    /**
     * setRecorder must have been called first, because recorder is dereferenced without a check.
     * The reported duration is capped at 60 seconds, so a 75-second file is reported as 60.
     */
    public void finishVoiceFile() {

        if (recorder.getListener() != null) {
            LogUtils.debug(TAG, ">>> finishVioicFile:  getDestFile =" + getDestFile() + "  getDuration =" + getDuration());
            recorder.getListener().onRecordFinished(getDestFile(),Math.min(getDuration(), 60));
        }
    }
}
