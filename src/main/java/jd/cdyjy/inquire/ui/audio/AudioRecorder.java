/*
 * Records microphone audio as 8 kHz mono 16-bit PCM into a cache file, then hands that file to an
 * encoder when recording stops. startRecord opens a new AudioRecord, marks the status as started
 * and queues a loop on its own single thread. The loop reads buffers, tracks a rough volume and
 * appends the data to the file until the status changes. A Timer ticks every 100 ms to report the
 * tick count and the latest volume. pauseRecord and stopRecord both end the loop through the
 * volatile status, and only stopRecord runs the encoder and releases the AudioRecord.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.jd.dh.app.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jd.cdyjy.inquire.ui.audio.encoder.AudioEncoder;
import jd.cdyjy.inquire.util.FileUtils;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AudioRecord audioRecord;
    protected String filePath;
    private int bufferSize = 0;
    private AudioRecorderListener listener;
    /** 录音时间统计相关 <start> **/
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts timer ticks, not seconds: there is one tick per 100 ms, so ten ticks make a second.
     * It keeps counting across a pause and is zeroed only by stopRecord.
     */
    private int recordTime = 0;
    /** 录音时间统计相关 <end> **/
    /** 音量相关 <start> **/
    private int lastVolume = 0;
    /** 音量相关 <end> **/

    private Future<?> recordFuture;
    private AudioEncoder encoder;

    private volatile Status status;

    public AudioRecorder(AudioRecorderListener listener, AudioEncoder encoder) {
        filePath = FileUtils.creatAudioCachePath("pcm");
        this.encoder = encoder;
        encoder.setRecorder(this);
        // The loop opens this path in append mode, so a file left from earlier is deleted first.
        // The path stays the same for the life of this recorder.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        status = Status.STATUS_READY;
        this.listener = listener;
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if(timerTask != null) {
            timerTask.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                recordTime++;
                if(listener != null && status == Status.STATUS_START){
                    listener.onRecordTime(recordTime);
                    listener.onVolumeChanged(lastVolume);
                }
            }
        };

        // There is no initial delay, so the first tick fires at once and recordTime is 1 right
        // after starting. A tick is reported only while the status is STATUS_START.
        timer.schedule(timerTask, 0, 100);
    }

    private void stopTimer(){
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so the field is cleared and startTimer
            // makes a new one.
            timer = null;
        }

        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //开始录音
    public void startRecord() {
        if (status == Status.STATUS_NO_READY) {
            return;
        }
        if (status == Status.STATUS_START) {
            return;
        }
        // While a previous loop is still running, the call does nothing. With no running loop it
        // starts a new one from STATUS_READY or STATUS_PAUSE, and a resumed recording appends to
        // the same file.
        if ((recordFuture == null || recordFuture.isDone())) {
            // A new AudioRecord is created for each started loop; the previous one is released first.
            if (audioRecord != null) {
                audioRecord.release();
            }
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT);//计算最小缓冲区
            audioRecord = new AudioRecord(audioSource, sampleRate,
                    channelConfig, audioFormat, bufferSize);//创建AudioRecorder对象
            Log.d("AudioRecorder2", "===startRecord===" + audioRecord.getState());
            audioRecord.startRecording();
            // The status is STATUS_START before the loop is queued, so a stop or pause that comes
            // before the executor runs the loop still finds the recording and ends it.
            status = Status.STATUS_START;
            if (listener != null) {
                listener.onRecordStart();
            }
            recordFuture = executor.submit(new Runnable() {
                @Override
                public void run() {
                    runRecordLoop();
                }
            });

            startTimer();
        }
    }

    //停止录音
    public void stopRecord() {
        //重置录音时间
        recordTime = 0;

        if (status != Status.STATUS_START && status != Status.STATUS_PAUSE) {
            return;
        }

        //停止录音及停止时间统计
        stopAudioRecord();

        finishEncoder();

        status = Status.STATUS_READY;
    }

    private void finishEncoder(){
        if(encoder == null){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                // The second argument is the PCM bit rate: 8000 samples a second times 16 bits
                // times one channel gives 128000. audioRecord must still be set here, so it is
                // released only after encoding.
                encoder.setConfig(sampleRate, sampleRate * 16 * audioRecord.getChannelCount(), audioRecord.getChannelCount());
                encoder.encode(filePath);

                releaseAudioRecord();
            }
        }.run();
    }
    //释放
    public void release() {
        Log.d("AudioRecorder2", "===release===");
        stopAudioRecord();
        releaseAudioRecord();
        encoder.release();
        status = Status.STATUS_READY;
    }
    private void releaseAudioRecord(){
        // Only an initialized AudioRecord is stopped and released. The reference is cleared only
        // when both calls succeed, and the cleared reference also makes the record loop stop at
        // its null check.
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (IllegalStateException e) {
                LogUtils.debug(TAG, ">>> releaseResource: ", e);
            }
        }
    }

    private void stopAudioRecord(){
        // The timer stops first, so no tick is reported after this. The AudioRecord is only
        // stopped, not released, and the status is left to the caller.
        stopTimer();
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //删除缓存文件
    private void deleteCacheFiles(){
        try {
            File pcmFile = new File(filePath);
            if (pcmFile.exists()) {
                pcmFile.delete();
            }

            if (encoder != null && !TextUtils.isEmpty(encoder.getDestFile())) {
                File amrFile = new File(encoder.getDestFile());
                if (amrFile.exists()) {
                    amrFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runRecordLoop() {
        writePcmToFile();
    }

    private void writePcmToFile(){
        byte[] bytes = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath, true);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        int length = 0;
        // The loop goes on only while the status is STATUS_START and an AudioRecord exists. If the
        // file could not be opened, reads continue but neither volume nor data is handled.
        while (status == Status.STATUS_START) {
            if(audioRecord == null){
                break;
            }
            length = audioRecord.read(bytes, 0, bufferSize);
            if(AudioRecord.ERROR_INVALID_OPERATION != length && null != fos) {
                try {
                    int sum = 0;
                    // The volume is the mean absolute value of every byte read, both halves of
                    // each 16-bit sample alike, less 10. For example, bytes summing to 3000 over
                    // 100 bytes give a mean of 30 and a reported 20, and any mean of 10 or less
                    // reports 0.
                    for (int i=0; i<length; i++) {
                        sum += Math.abs(bytes[i]);
                    }
                    if (length > 0) {
                        int volume = sum / length;
                        lastVolume = volume > 10 ? volume - 10: 0;
                        LogUtils.debug(TAG, "writeDataTOFile: volume -- " + volume + " / lastVolume -- " + lastVolume);
                    }
                    if (length <= 0 || length > bytes.length) {
                        continue;
                    }
                    fos.write(bytes, 0, length);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        if (null != fos){
            try {
                fos.close();// 关闭写入流
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public int getRecordTime(){
        return recordTime;
    }

    public Status getStatus() {
        return status;
    }

    public String getFilePath() {
        if (encoder == null) {
            return filePath;
        }
        // The constructor already calls the encoder, so encoder is not null here, and this returns
        // the encoder's output path rather than the PCM file.
        return encoder.getDestFile();
    }

    public enum Status {
        //不可用
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //录音
        STATUS_START,
        //暂停
        STATUS_PAUSE,
        //停止
        STATUS_STOP
    }

    public interface AudioRecorderListener {

        /**
         *
         * Description : 录音开始回调
         */
        void onRecordStart();

        /**
         *
         * Description :录音时间回调
         * @param second
         */
        void onRecordTime(int second);

        void onVolumeChanged(int volume);

        /**
         *
         * Description :录音发生错误时回调
         * @param ex
         */
        void onRecordError(Exception ex);

        /**
         * Description : 录音编码完成回调
         */
        void onRecordFinished(String filePath, int second);

        void onProgress(int progress);
    }

    public void pauseRecord() {
        Log.d("AudioRecorder2", "===pauseRecord===");
        if(status != Status.STATUS_START){
            throw new IllegalStateException("没有在录音");
        }else{
            // The timer and the AudioRecord stop, and the new status ends the record loop. The PCM
            // file and recordTime are kept, so startRecord resumes appending to them.
            stopAudioRecord();
            status = Status.STATUS_PAUSE;
        }
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public AudioRecorderListener getListener() {
        return listener;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setLastVolume(int volume) {
        lastVolume = volume;
    }
}
