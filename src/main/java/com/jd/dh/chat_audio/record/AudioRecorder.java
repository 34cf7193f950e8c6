/*
 * Records mono 16-bit PCM from the microphone at 8000 Hz and appends it to a .pcm file under
 * saveDir, driven by a volatile status field. startRecord creates the AudioRecord, sets START,
 * submits a RecordTask to a single-thread executor and starts a 100 ms volume timer. The read loop
 * in writeDataToFile keeps running only while status is START, so pauseRecord or stopRecord on
 * another thread ends it by changing status. stopRecord runs a StopRecordTask on the calling
 * thread. When an AudioFileConverter is attached, its path is the one getFilePath reports.
 */
package com.jd.dh.chat_audio.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import ext.shared.core.audio.encode.AudioFileConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AudioRecorder {

    private static final String TAG = "AudioRecorder";

    /**
     * STATUS_NO_READY makes startRecord return without starting; the constructor begins in
     * STATUS_READY.
     */
    public enum  Status{
        STATUS_NO_READY,
        //预备状态
        STATUS_READY,
        //录音状态
        STATUS_START,
        //暂停状态
        STATUS_PAUSE,
        //停止状态
        STATUS_STOP
    }

    //录音文件
    AudioFileConverter recordFile;

    //缓存文件
    String saveDir;
    protected String filePath;

    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * 状态flag 保证线程安全
     */
    volatile Status status ;
    /**
     * There is a single worker thread, and startRecord also refuses to submit while the previous
     * task is unfinished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Checked in startRecord so a new write loop is not started while the previous one is still
     * running.
     */
    private Future<?> recordTask;
    CallBack callBack;
    AudioRecord audioRecord;


    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * In Hz; with 16-bit mono this is 16000 bytes of PCM per second.
     */
    int sampleRate = 8000;

    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;//单声道
    /**
     * Stays 0 until startRecord sets it from AudioRecord.getMinBufferSize; writeDataToFile sizes
     * its read buffer from it.
     */
    private int bufferSize = 0;


    private Timer timer;
    private TimerTask timerTask;
    /**
     * Returned by getCurrentVolume and reset to 0 by stopRecord.
     */
    int currentVolume = 0; //真实音量
    /**
     * Written by the read loop from each read's average and by setLastVolume.
     */
    int lastVolume = 0; //人声音量


    public AudioRecorder(CallBack callBack, AudioFileConverter file, String saveDir) {
        this.saveDir = saveDir;
        // The name is the current time in milliseconds plus .pcm, so each recorder gets its own
        // file unless two are built in the same millisecond.
        this.filePath = saveDir + File.separator + System.currentTimeMillis() + ".pcm";
        this.recordFile = file;
        // Gives the converter a back-reference to this recorder before any recording starts.
        recordFile.attach(this);
        File convertFile = new File(filePath);
        // Removes a leftover file of the same name, because writeDataToFile opens it in append
        // mode.
        if (convertFile.exists()) {
            convertFile.delete();
        }
        status = Status.STATUS_READY;
        this.callBack = callBack;
    }

    /**
     * 写数据的死循环，在AudioRecord.startRecording() -> AudioRecord.stop()的之间调用
     */
    final void writeAudio() {
        writeDataToFile();
    }


    /**
     * 创建文件，写数据到文件
     */
    private void writeDataToFile() {
        // Sized by the bufferSize that startRecord computed; each read fills at most this many
        // bytes.
        final byte[] audiodata = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            // Append mode keeps the data from earlier START periods, so a pause followed by a
            // resume yields one continuous PCM file.
            fos = new FileOutputStream(filePath,true);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the loop still reads audio but computes no volume and
            // writes nothing, because fos stays null.
            Log.e(TAG, e.getMessage());
        }
        // Status is volatile, so a change made from another thread is seen on the next pass.
        while (status == Status.STATUS_START) {
            // Reads the field once, so the null check and the read use the same object even if
            // release clears the field meanwhile.
            AudioRecord record = audioRecord;
            if (record == null) {
                break;
            }
            int readsize = record.read(audiodata, 0, bufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize && fos != null) {
                try {

                    int sum = 0;
                    for (int i = 0; i < readsize; i++) {
                        //取相加值的绝对值
                        sum += Math.abs(audiodata[i]);
                    }

                    //获取平均音量值
                    if(readsize > 0){
                        // This is the average absolute byte value of the read, lowered by a fixed
                        // 10 and clamped at 0. For example, 320 bytes summing to 6400 give volume
                        // 20 and lastVolume 10, and any average of 10 or below gives 0.
                        int volume = sum / readsize;

                        // 降噪，降低平均音量值
                        if (volume > 10) {
                            lastVolume = volume - 10;
                        } else {
                            lastVolume = 0;
                        }
                        Log.i(TAG , "writeDataTOFile: volume -- " + volume + " / lastVolume -- " + lastVolume);
                    }

                    //零以及异常情况判断
                    if(readsize > 0 && readsize <= audiodata.length){
                        // Only the bytes actually read are appended; zero reads and negative error
                        // codes write nothing.
                        fos.write(audiodata, 0, readsize);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        // The stream is closed only after the loop ends, so one stream covers one START period.
        if (fos != null) {
            try {
                fos.close();// 关闭写入流
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 释放AudioRecord
     */
    final void releaseAudioRecord() {
        // Does nothing if the recorder was never created or was already released.
        if (audioRecord == null) {
            return;
        }
        // Only an initialized recorder is stopped and released, and the field is cleared only
        // after both calls succeed, so a failed stop leaves it set.
        if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            } catch (IllegalStateException e) {
                Log.e(TAG, ">>> releaseResource: " , e);
            }
        }
    }

    private void startVolumeTimer() {
        if(timer == null) {
            timer = new Timer();
        }
        if(timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new VolumeTimerTask(this);
        // Runs at once and then every 100 ms; any earlier task was cancelled above, so only one
        // volume task is scheduled.
        timer.schedule(timerTask, 0, 100);
    }

    /**
     * 停止音频录制
     */
    private void stopAudioRecord() {
        // Errors from stop() are only printed, so pauseRecord and stopRecord still go on to change
        // status.
        cancelTimers();
        if(audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelTimers() {
        if(timer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and startVolumeTimer
            // builds a new Timer next time.
            timer.cancel();
            timer = null;
        }
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteRecordFiles() {
        try {
            // Deletes both the raw PCM file and the converter's file if they exist; any failure is
            // printed and ignored.
            File file = new File(filePath);
            if(file.exists()) {
                file.delete();
            }
            if(recordFile != null && ! TextUtils.isEmpty(recordFile.getFilePath())) {
                file = new File(recordFile.getFilePath());
                if(file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runStopTask() {
        if (recordFile == null) {
            return;
        }
        // Runs on the caller's thread, not on the executor, and is skipped when no converter is
        // attached.
        StopRecordTask task = new StopRecordTask(this);
        task.run();
    }

    //----------Getter  && Setter  Method-----------

    public void setStatus(Status status){
        this.status = status;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public Status getStatus() {
        return status;
    }

    public String getFilePath(){
        // Falls back to the raw .pcm path only when no converter is attached.
        return recordFile == null ? filePath : recordFile.getFilePath();
    }

    public void pauseRecord() {
        Log.d("AudioRecorder2", "===pauseRecord===");
        // Allowed only while recording; once status is PAUSE the write loop exits and closes its
        // stream.
        if (status != Status.STATUS_START) {
            throw new IllegalStateException("没有在录音");
        } else {
            stopAudioRecord();
            status = Status.STATUS_PAUSE;
        }
    }


    public void release() {
        Log.d("AudioRecorder2", "===release===");
        stopAudioRecord();
        releaseAudioRecord();
        // Called without a null check, so release needs a converter to have been passed to the
        // constructor.
        recordFile.release();
        // releaseAudioRecord cleared the field, so the next startRecord builds a new AudioRecord.
        status = Status.STATUS_READY;
    }

    //----------Public Method----------

    public void startRecord() {
        // Recomputed on every start, including a resume after a pause.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

        // Reused across pause and resume; it is created again only after releaseAudioRecord has
        // cleared it.
        if(audioRecord == null) {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        // Starting is ignored while NO_READY, while already recording, or while the previous write
        // task is still running, for example just after a pause before its loop has exited.
        if (status == Status.STATUS_NO_READY)
            return;
        if (status == Status.STATUS_START)
            return;
        if (recordTask != null && !recordTask.isDone())
            return;

        //===========================================

        Log.d("AudioRecorder2", "===startRecord===" + audioRecord.getState());
        try {
            audioRecord.startRecording();
            // The status is START before the task is queued, so a stop or pause that comes before
            // the executor runs the task still finds the recording and ends it.
            status = Status.STATUS_START;
            if(callBack != null) {
                callBack.onStart();
            }
            recordTask = executor.submit(new RecordTask(this));
            startVolumeTimer();
        } catch (Exception e) {
            if(callBack != null) {
                callBack.onError(e);
            }
        }
    }

    public void stopRecord() {
        currentVolume = 0;
        // Valid only from START or PAUSE; status becomes READY only after the stop task has
        // returned.
        if (status == Status.STATUS_START || status == Status.STATUS_PAUSE) {
            stopAudioRecord();
            runStopTask();
            status = Status.STATUS_READY;
        }
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void setLastVolume(int lastVolume) {
        this.lastVolume = lastVolume;
    }

    /**
     * In this class, only onStart and onError are invoked, both from startRecord.
     */
    public interface CallBack {

        void onVolumeChanged(int volume);

        void onError(Exception exception);

        void onFileReady(String filePath, int maxVolume);

        void onTimeChanged(int secs);

        void onMaxVolume(int volume);

        void onStart();

    }

}
