/*
 * Press-and-hold voice recording control. A touch down schedules the recorder to start after 500
 * ms, dragging the finger 100 px or more above the view marks the clip for cancellation, and
 * lifting or cancelling the gesture stops it. Touch handling, the recorder's callbacks and a
 * once-a-second timer all meet in one Handler, which serializes state changes and drives the
 * AudioRecordListener. The cancelled and tooShort flags set during the gesture are read later,
 * when the recorder reports the finished file, to decide whether the clip is delivered or deleted.
 * A listener must be set before the first touch, since it is called without null checks.
 */
package jd.cdyjy.inquire.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.LogUtils;

import java.io.File;

import jd.cdyjy.inquire.ui.audio.AudioPlayer;
import jd.cdyjy.inquire.ui.audio.AudioRecordController;
import jd.cdyjy.inquire.ui.audio.AudioTrackController;

/**
 * 语音录制按钮
 */
public class AudioRecordButton extends AppCompatImageView {
    private final String TAG = "TAG-AUDIO";

    /** 录制限制上限 */
    public final static int MAX_RECORD_SECONDS = 60;
    /**
     * Touch y is relative to the view's top, so -100 means the finger is at least 100 px above the
     * button.
     */
    private final int CANCEL_Y_THRESHOLD = -100;
    private Boolean cancelled = false;
    private Boolean tooShort = false;
    private final int MSG_START_RECORD = 1;
    /**
     * Time of the last accepted ACTION_DOWN; both DOWN and UP compare against it to enforce a
     * one-second minimum.
     */
    private Long lastDownTime = 0L;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onPrepare();
                //停止sdk播放，避免冲突
                AudioPlayer.stopAll();

                // A second press within 1000 ms of the last accepted one is rejected:
                // MSG_TOO_SHORT clears any pending start and stops the recorder, and lastDownTime
                // is left unchanged, so the window does not slide forward.
                if (System.currentTimeMillis() - lastDownTime < 1000) {
                    handler.sendEmptyMessage(MSG_TOO_SHORT);
                    break;
                }
                lastDownTime = System.currentTimeMillis();
                tooShort = false;

                // Recording begins only after a 500 ms hold; a release before then lets
                // MSG_TOO_SHORT remove the pending MSG_START_RECORD, so the recorder never starts.
                AudioTrackController.getInstance().stopPlayback();

                //延迟录制
                handler.sendEmptyMessageDelayed(MSG_START_RECORD, 500);
                // Seeds lastY so the first MOVE can detect a crossing of the cancel threshold.
                lastY = event.getY();
                break;

            // Example: releasing 700 ms after the press sets tooShort and clears cancelled;
            // releasing after 3 s at y = -150 sets cancelled, so the finished file is later
            // deleted instead of delivered.
            case MotionEvent.ACTION_UP:
                //处理录音时间太短
                if (System.currentTimeMillis() - lastDownTime < 1000) {
                    listener.onTooShort("语音时间太短");
                    cancelled = false;
                    tooShort = true;
                } else {
                    tooShort = false;
                    //Y坐标小于阈值，说明手指放在了取消区域，取消发送语音
                    if (event.getY() <= CANCEL_Y_THRESHOLD) {
                        cancelled = true;
                    } else {
                        cancelled = false;
                    }
                }

                // Every release goes through MSG_TOO_SHORT; earlier queued copies are removed
                // first so only one is pending.
                handler.removeMessages(MSG_TOO_SHORT);
                handler.sendEmptyMessage(MSG_TOO_SHORT);
                lastY = event.getY();
                break;

            // Listener calls fire only when the finger crosses the threshold relative to the
            // previous sample, so entering the zone and staying there reports once, not on every
            // move.
            case MotionEvent.ACTION_MOVE:
                //判断是否需要取消发送
                if (!tooShort) {
                    if (event.getY() <= CANCEL_Y_THRESHOLD) {
                        //进入了取消区域
                        if (lastY > CANCEL_Y_THRESHOLD) {
                            cancelled = true;
                            listener.onEnterCancelZone();
                        }
                    } else {
                        //离开了取消区域
                        if (lastY <= CANCEL_Y_THRESHOLD) {
                            cancelled = false;
                            listener.onLeaveCancelZone();
                        }
                    }
                    lastY = event.getY();
                }
                break;
            // A gesture taken away by a parent counts as a cancellation, so any clip it produced
            // is discarded.
            case MotionEvent.ACTION_CANCEL:
                cancelled = true;
                handler.removeMessages(MSG_TOO_SHORT);
                handler.sendEmptyMessage(MSG_TOO_SHORT);
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Consumes every event, so the view keeps receiving MOVE and UP for the whole press.
        return true;
    }

    private final int MSG_START_RECORD_DELAYED = 1;
    private final int MSG_REFRESH_VOLUME = 0x11;
    private final int MSG_RECORD_FINISHED = 2;
    private final int MSG_RECORD_ERROR = 3;
    private final int MSG_TIMER = 4;
    private final int MSG_TOO_SHORT = 5;
    private final int MSG_TIMER_RESET = 6;

    /**
     * Seconds counted by timerRunnable since the last MSG_TIMER_RESET.
     */
    private int elapsedSeconds = 0;
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per MSG_TIMER tick. Below 60 it advances the count and reports it; in the
            // last ten seconds it also reports what remains, e.g. going from 50 to 51 gives
            // onCountdown(9). The tick after reaching 60 resets the count and stops the recorder,
            // capping a clip near 60 s.
            if (elapsedSeconds < MAX_RECORD_SECONDS) {
                elapsedSeconds++;
                if (MAX_RECORD_SECONDS - elapsedSeconds < 10) {
                    listener.onCountdown(MAX_RECORD_SECONDS - elapsedSeconds);
                }
                listener.onTick(elapsedSeconds);
            } else {
                elapsedSeconds = 0;
                stopRecording();
            }
        }
    };

    /**
     * Built without an explicit Looper, so it runs on the thread that creates the view, and every
     * listener call made from it happens there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORD:
                    startRecording();
                    listener.onRecordStart();
                    break;
                case MSG_REFRESH_VOLUME:
                    // update volume
                    LogUtils.log(TAG, "handleMessage: MSG_AUDIO_RECORD_REFRESH_VOLUME: ");
                    handler.removeCallbacks(timerRunnable);
                    int volume = msg.arg1;
                    listener.onVolumeChanged(volume);
                    break;
                // Self-rescheduling tick: queued copies are removed before reposting, so only one
                // chain runs and repeated resets do not speed up counting.
                case MSG_TIMER:
                    handler.removeMessages(MSG_TIMER);
                    handler.removeCallbacks(timerRunnable);
                    handler.post(timerRunnable);
                    handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    break;
                case MSG_RECORD_FINISHED:
                    handler.removeMessages(MSG_TIMER);
                    handler.removeCallbacks(timerRunnable);
                    // A clip is delivered only if it lasts at least one second and was not
                    // cancelled; otherwise the file is deleted, and the listener hears about the
                    // cancel or short length only when the file existed.
                    String filename = (String) msg.obj;
                    int recordSeconds = msg.arg1;
                    //检查是否可以正常发送语音
                    if (1 <= recordSeconds && !cancelled) {
                        //可以发送
                        listener.onRecordFinished(filename, recordSeconds);
                    } else {
                        //不可以发送，直接删除
                        File file = new File(filename);
                        if (file.exists()) {
                            file.delete();
                            if (cancelled) {
                                listener.onRecordCancelled();
                                ToastUtils.show(getContext(), "发送已取消");
                            } else if (1 > recordSeconds) {
                                //录制时间太短
                                listener.onTooShort("语音时间太短");
                                ToastUtils.show(getContext(), "语音时间太短");
                            }
                        }
                    }
                    break;
                case MSG_RECORD_ERROR:
                    handler.removeMessages(MSG_TIMER);
                    handler.removeCallbacks(timerRunnable);
                    // The error's text reaches the listener through onTooShort as its hint.
                    Exception e = (Exception) msg.obj;
                    listener.onTooShort(e.toString());
                    break;
                case MSG_TOO_SHORT:
                    //释放history中所有消息
                    handler.removeMessages(MSG_TOO_SHORT);
                    handler.removeMessages(MSG_START_RECORD);
                    handler.removeMessages(MSG_TIMER);
                    handler.removeCallbacks(timerRunnable);
                    // Told on every release: the chat's listener resets its recording indicator
                    // here and shows no hint.
                    listener.onTooShort("语音时间太短");
                    stopRecording();
                    break;
                case MSG_TIMER_RESET:
                    //重置计时器
                    handler.removeMessages(MSG_TIMER);
                    handler.removeCallbacks(timerRunnable);
                    handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    // MSG_TIMER_RESET arrives from onRecordStart, so elapsed time counts from
                    // when the recorder actually started.
                    elapsedSeconds = 0;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns recorder callbacks into handler messages, so all state changes and listener work stay
     * on the handler's thread.
     */
    private AudioRecordController.AudioRecordControllerListener controllerListener = new AudioRecordController.AudioRecordControllerListener() {
        @Override
        public void onRecordStart() {
            //重置计时器
            handler.sendEmptyMessage(MSG_TIMER_RESET);
        }

        @Override
        public void onRecordTime(int volume) {
            // Message.obtain takes a pooled message; the volume travels in arg1.
            Message message = Message.obtain();
            message.what = MSG_REFRESH_VOLUME;
            message.arg1 = volume;
            handler.sendMessage(message);
        }

        @Override
        public void onRecordFinished(String amrPath, int recordSeconds) {
            Message message = Message.obtain();
            message.what = MSG_RECORD_FINISHED;
            message.arg1 = recordSeconds;
            message.obj = amrPath;
            handler.sendMessage(message);
        }

        @Override
        public void onRecordError(Exception e) {
            Message message = Message.obtain();
            message.what = MSG_RECORD_ERROR;
            message.obj = e;
            handler.sendMessage(message);
        }
    };

    /**
     * 开始录音
     */
    private void startRecording() {
        // The callback is registered on the shared controller before each start, so results route
        // to this button even if another view registered earlier.
        AudioRecordController.getInstance().setAudioRecordControllerThreadListener(controllerListener);
        AudioRecordController.getInstance().startRecordAudio2();
    }

    /**
     * 结束录音
     */
    private void stopRecording() {
        AudioRecordController.getInstance().stopRecordAudio2();
    }

    /**
     * Releases the shared controller's resources directly, without going through the handler or
     * clearing its pending timer messages.
     */
    public void cancelRecording() {
        AudioRecordController.getInstance().releaseResource2();
    }

    public static interface AudioRecordListener {
        void onRecordFinished(String audioPath, int audioTime);

        void onVolumeChanged(int volume);

        void onRecordStart();

        void onEnterCancelZone();

        void onLeaveCancelZone();

        void onRecordCancelled();

        void onCountdown(int secondsLeft);

        /**
         * Also carries recorder error text, not only the short-length hint.
         */
        void onTooShort(String hint);

        void onTick(int elapsedSeconds);

        void onPrepare();
    }

    private float lastY;
    public AudioRecordListener listener;

    public void setOnAudioRecordButtonListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioRecordButton(Context context) {
        super(context);
    }

}
