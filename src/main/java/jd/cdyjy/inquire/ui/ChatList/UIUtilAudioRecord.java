/*
 * Drives the chat screen's hold-to-talk voice UI and switches audio between speaker and earpiece
 * using the proximity sensor. In initView, each AudioRecordButton callback becomes a message code
 * posted to the handler field, whose handleMessage updates the button background and label, the
 * recording indicator, the elapsed-time text and the microphone image. A finished recording is
 * also passed to the SendVoiceMessageProxy given to the constructor. initSensorEvent builds a
 * proximity listener that flips AudioManager between speaker and in-call routing, and
 * registerSensorEvent/unregisterSensorEvent attach and detach it. Callers construct on the main
 * thread, call initView before any message is handled, and call initSensorEvent before
 * registering.
 */
package jd.cdyjy.inquire.ui.ChatList;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.dh.app.utils.video_inquire_util.Logger;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.audio.AudioRecordController;
import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.util.toast.KbActivityToast;
import jd.cdyjy.inquire.ui.util.toast.KbWinowToast;
import jd.cdyjy.inquire.ui.widget.AudioRecordButton;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * 该类用于封装audio record和audio play的相关UI
 */
public class UIUtilAudioRecord {
    /**
     * Log tag shared by the Logger and LogUtils calls in both message handlers and in
     * refreshVolume.
     */
    private String TAG =  UIUtilAudioRecord.class.getSimpleName();
    /**
     * Set to true when a near reading switches routing to in-call; the far branch checks it so
     * that switching back, and the toast, happen at most once per near-to-far change.
     */
    private boolean mInCallMode = false;
    /**
     * Set only by initSensorEvent, together with mSensorManager and mSensor; until then they stay
     * null, and register/unregister skip their work when mSensorManager is null.
     */
    private AudioManager mAudioManager;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorEventListener mSensorEventListener;
    /**
     * Receives the file path and length of every recording that finishes without being cancelled
     * or rejected as too short.
     */
    private SendVoiceMessageProxy mPFSendVoiceMessage;

    /**
     * Used for the permission check, resources, toasts and system services; held for this object's
     * whole lifetime.
     */
    private Activity mActivity;

    /**
     * Implemented by the hosting screen; sendVoiceMessage gets the values exactly as
     * AudioRecordButton reported them in onRecordFinished.
     */
    public interface SendVoiceMessageProxy{
        void sendVoiceMessage(String filePath , int audioLength);
    }

    /**
     * Field initializers, including the no-argument Handler that binds to the current thread's
     * Looper, run before this body; the thread check below therefore ensures that any instance
     * surviving construction has its handler on the main looper.
     */
    public UIUtilAudioRecord(Activity activity , SendVoiceMessageProxy pfSendVoiceMessage){
        if(Looper.getMainLooper().getThread() != Thread.currentThread()){
            throw new IllegalThreadStateException("UIUtilAudioRecord # the should only be created by the main thread.");
        }
        if(activity == null){
            throw new NullPointerException("UIUtilAudioRecord # null object ref in constructor for activity");
        }
        if(pfSendVoiceMessage == null){
            throw new NullPointerException("UIUtilAudioRecord # null object ref in constructor for pfSendVoiceMessage");
        }
        mActivity = activity;
        mPFSendVoiceMessage = pfSendVoiceMessage;
    }

    /**
     * Needs initView to have run first, since mIconEarplugFlag is only assigned there; true shows
     * the earplug icon and false removes it from layout.
     */
    public void setEarplugMode(boolean mode) {
        if(mode){
            mIconEarplugFlag.setVisibility(View.VISIBLE);
        }else{
            mIconEarplugFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the low-volume notice early; if isShown is false the notice is already hidden or
     * detached, so nothing changes.
     */
    public void shutPlayVolumeView(){
        if(mAudioPlayValueTooDownView != null && mAudioPlayValueTooDownView.isShown()){
            mAudioPlayValueTooDownView.setVisibility(View.GONE);
        }
    }

    private void showMsg(String msg){
        ToastUtils.showShort(mActivity,msg);
    }



    /**
     * define audio message sender UI components beginning
     * */
    private View mButtonAudioRecordView;
    private AudioRecordButton mButtonAudioRecord;
    private View mIconEarplugFlag;
    private View mAudioPlayValueTooDownView;
    /**
     * Binds every view the handlers touch and installs the record-button listener. Both handlers
     * dereference these views without null checks (except the muted notice), so each id must exist
     * inside the given view.
     */
    public void initView(View view){

        mIconEarplugFlag = view.findViewById(R.id.icon_earplug_gray);
        mIconEarplugFlag.setVisibility(View.GONE);

        mButtonAudioRecordView = view.findViewById(R.id.audioRecordLayout);
        mButtonAudioRecord = (AudioRecordButton)view.findViewById(R.id.audioRecordButton);
        mButtonAudioRecord.setOnAudioRecordButtonListener(new AudioRecordButton.AudioRecordListener() {
            @Override
            public void onRecordFinished(String filePath , int audioLength) {
                // Resetting the button and hiding the indicator is queued on the handler, while
                // the proxy is called right away with the path and length.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG);
                mPFSendVoiceMessage.sendVoiceMessage(filePath , audioLength);
            }

            @Override
            public void onTooShort(String errMsg) {
                // A recording rejected as too short gets the same reset as an error; errMsg is not
                // displayed.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG);
            }

            @Override
            public void onEnterCancelZone() {
                // The finger moved into the cancel zone, so the handler shows the red "release to
                // cancel" tip and the static microphone-off icon.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG);
            }

            @Override
            public void onRecordCancelled() {
                // Cancel shares the finish branch in the handler, hiding the indicator and
                // restoring the "press to speak" label.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG);
            }

            @Override
            public void onPrepare() {

                // Without the RECORD_AUDIO permission only a toast is shown and no start message
                // is posted, so the button keeps its idle appearance.
                boolean result = CommonUtil.checkPermission(mActivity,
            			Manifest.permission.RECORD_AUDIO);
                if(result){
                    handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_START_MSG);
                }else{
                    showMsg("您未开启本机语音操作权限，请开启权限后再操作");
                }

                return;
            }

            @Override
            public void onLeaveCancelZone() {
                // Leaving the cancel zone restores the "move up to cancel" tip and restarts the
                // recording animation.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG);
            }

            @Override
            public void onCountdown(int second) {
                // arg1 carries the remaining seconds, which the handler renders as "距离录音结束还有N秒" on
                // the tip text.
                Message msg = new Message();
                msg.what = MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN;
                msg.arg1 = second;
                handler.sendMessage(msg);
            }

            @Override
            public void onTick(int count) {
                // arg1 carries the elapsed count, which the handler formats as 00:SS on the time
                // text.
                Message msg = new Message();
                msg.what = MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN;
                msg.arg1 = count;
                handler.sendMessage(msg);
            }

            @Override
            public void onVolumeChanged(int volume) {
                // arg1 carries the raw volume level that refreshVolume maps to one of seven
                // microphone images.
                Message msg = new Message();
                msg.what = MSG_VOICE_REFRESH_VOLUME;
                msg.arg1 = volume;
                handler.sendMessage(msg);
            }

            @Override
            public void onRecordStart() {
                // Recording has actually begun: the handler resets the timer to 00:00, shows the
                // indicator and starts the microphone animation.
                handler.sendEmptyMessage(MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN);
            }
        });

        mAudioRecordIndicatorView = view.findViewById(R.id.chatting_activity_audio_record_rl);
        mAudioRecordIndicatorMicroPhoneView = (ImageView) view.findViewById(R.id.chatting_activity_audio_record_middle_iv);
        mAudioRecordIndicatorTipTextView = (TextView) view.findViewById(R.id.chatting_activity_audio_record_tip_tv);
        mAudioRecordButtonTextView = (TextView) view.findViewById(R.id.audioRecordTips);
        mAudioRecordIndicatorTimeTipTextView = (TextView) view.findViewById(R.id.chatting_activity_audio_record_time_tv);
        // The muted notice may be missing from the layout, which is why every use of
        // mAudioPlayValueTooDownView checks for null.
        mAudioPlayValueTooDownView = view.findViewById(R.id.mutedNoticeLayout);
    }

    private TextView mAudioRecordButtonTextView;

    /**
     * define audio record indicator UI components
     * */
    private View mAudioRecordIndicatorView;
    private ImageView mAudioRecordIndicatorMicroPhoneView;
    private TextView mAudioRecordIndicatorTipTextView;
    private TextView mAudioRecordIndicatorTimeTipTextView;

    /**
     * voiceIsPlaying is captured once, when the listener is built, so later playback changes do
     * not affect it. This method only creates the listener and looks up the services;
     * registerSensorEvent attaches it.
     */
    public void initSensorEvent(final boolean voiceIsPlaying) {
        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values[0] is the proximity distance; a reading at or above the sensor's maximum
                // range counts as nothing near, and anything lower counts as near.
                float range = event.values[0];
                if (range >= mSensor.getMaximumRange()) {
                    // Without a loaded config, far readings are ignored and the routing stays as
                    // it is.
                    if (MyInfo.mConfig == null) {
                        return;
                    }
                    // When listenMode is 1, a far reading still keeps the speaker off and in-call
                    // mode on, so audio stays on the earpiece.
                    if (1 == MyInfo.mConfig.listenMode) {
                        // 关闭扬声器
                        mAudioManager.setSpeakerphoneOn(false);
                        //把声音设定成通讯模式
                        mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    } else if (mInCallMode) {
                        // The flag is cleared even when voiceIsPlaying is false, so a second far
                        // reading does nothing until a near reading sets it again.
                        mInCallMode = false;
                        // Speaker routing and the switch notice are restored only if voice was
                        // playing when initSensorEvent was called.
                        if(voiceIsPlaying == true){
                            mAudioManager.setSpeakerphoneOn(true);
                            mAudioManager.setMode(AudioManager.MODE_NORMAL);
                            KbActivityToast superCardToast = new KbActivityToast(mActivity, KbWinowToast.Type.BUTTON);
                            superCardToast.setAnimations(KbWinowToast.Animations.FADE);
                            // The toast shows for 2750 ms, fades, can be swiped away and carries
                            // the speaker icon and the switch-to-speaker text.
                            superCardToast.setDuration(2750);
                            superCardToast.setBackground(KbWinowToast.Background.GRAY);
                            superCardToast.setTextSize(18);
                            superCardToast.setSwipeToDismiss(true);
                            superCardToast.setText(mActivity.getString(R.string
                                    .app_chat_voice_switch_speak_mode));
                            superCardToast.setIcon(R.drawable.ddtl_tips_speaker);
                            superCardToast.show();
                        }
                    }
                } else {
                    // 关闭扬声器
                    mAudioManager.setSpeakerphoneOn(false);
                    //把声音设定成通讯模式
                    mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                    // The near reading forces earpiece routing and records it, so the next far
                    // reading knows it has something to undo.
                    mInCallMode = true;
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // getDefaultSensor returns null on devices with no proximity sensor; registerSensorEvent's
        // try block then swallows any failure from registering.
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Does nothing if initSensorEvent has not run, and any exception is swallowed, so a failed
     * registration is silent. Pair each call with unregisterSensorEvent.
     */
    public void registerSensorEvent(){
        if(mSensorManager!=null){
            try{
                mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager
                        .SENSOR_DELAY_NORMAL);
            }catch(Exception e){
            }
        }
    }

    /**
     * Detaches the proximity listener; like registration it is skipped before initSensorEvent and
     * fails silently.
     */
    public void unregisterSensorEvent(){
        if(mSensorManager!=null){
            try{
                mSensorManager.unregisterListener(mSensorEventListener);
            }catch(Exception e){
            }
        }
    }

    /**
     * Releases the recording and playback controllers reached through their getInstance() objects;
     * the sensor listener is not unregistered here.
     */
    public void myDestroy(){
        AudioRecordController.getInstance().releaseResource2();
        AudioTrackController.getInstance().releaseResources();
    }

    /**
     * Applies the view change for a caller-supplied Message and returns whether its code was
     * recognised. Unlike the handler field, it has no volume-refresh case and never updates
     * lastAudioRecordIndicatorState.
     */
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what){
            case MSG_UPDATE_UI_AUDIO_RECORD_START_MSG:
                mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_release_finish));
                mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG:
            case MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG:
                mAudioRecordIndicatorView.setVisibility(View.GONE);
                mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_press_speak));
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG:
                LogUtils.i(TAG, "MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG");
                mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_press_speak));
                mAudioRecordIndicatorView.setVisibility(View.GONE);
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG:
                mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                mAudioRecordIndicatorTipTextView.setText(R.string.app_chat_voice_release_cancel_sent);
                mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources().getColor(R.color.translate_red_60));
                mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_release_cancel));
                cancelRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_audio_record_off_ic);
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG:
                mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                mAudioRecordIndicatorTipTextView.setText(R.string.app_chat_voice_move_up_cancel_record);
                mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                mButtonAudioRecordView.setBackground(mActivity.getResources()
                        .getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor_enable));
                mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_release_finish));
                playRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_animation_audio_record_start);
            default:
                handled = false;
                break;
            // Shows the remaining seconds from arg1 on a transparent tip background, for example
            // arg1 5 gives "距离录音结束还有5秒".
            case MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN:
                mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                if (msg != null) {
                    int time = msg.arg1;
                    mAudioRecordIndicatorTipTextView.setText("距离录音结束还有" + time + "秒");
                    mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources()
                            .getColor(R.color.transparent));
                }
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN:
                mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                if (msg != null) {
                    String timeCount;
                    // Pads single digits, so arg1 7 shows "00:07" and arg1 23 shows "00:23".
                    if (msg.arg1 < 10) {
                        timeCount = "0" + msg.arg1;
                    }else {
                        timeCount = "" + msg.arg1;
                    }
                    mAudioRecordIndicatorTimeTipTextView.setText("00:" + timeCount);
                }
                break;
            case MSG_UPDATE_UI_AUDIO_PLAY_AUDIO_VALUE_TOO_DOWN:
                if(mAudioPlayValueTooDownView != null && !mAudioPlayValueTooDownView.isShown()){
                    mAudioPlayValueTooDownView.setVisibility(View.VISIBLE);
                    // The isShown guard means only one dismissal is queued while the notice is
                    // visible; MSG_VOICE_DISMISS hides it 3000 ms later.
                    handler.sendEmptyMessageDelayed(MSG_VOICE_DISMISS, 3 * 1000);
                }
                break;
            case MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN:
                mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                mAudioRecordIndicatorTipTextView.setText(R.string.app_chat_voice_move_up_cancel_record);
                mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources()
                        .getColor(R.color.transparent));
                mAudioRecordIndicatorTimeTipTextView.setText("00:00");
                mButtonAudioRecordView.setBackground(mActivity.getResources()
                        .getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor_enable));
                playRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_animation_audio_record_start);
                break;
            case MSG_VOICE_DISMISS:
                if (mAudioPlayValueTooDownView != null) {
                    mAudioPlayValueTooDownView.setVisibility(View.GONE);
                }
                break;
        }
        return handled;
    }

    /**
     * Last indicator state set by the handler; it starts at -1 and is written only by the
     * hide-cancel, show-cancel and start-countdown cases. Finish, cancel and error leave it
     * unchanged until the next start.
     */
    private int lastAudioRecordIndicatorState = -1;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG , "msg.what = " + msg.what);
            switch (msg.what){
                case MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG:
                    // 恢复状态
                    mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                    mAudioRecordIndicatorTipTextView.setText(R.string
                            .app_chat_voice_move_up_cancel_record);
                    mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources()
                            .getColor(R.color.transparent));
                    mButtonAudioRecordView.setBackground(mActivity.getResources()
                            .getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor_enable));
                    mAudioRecordButtonTextView.setTextColor(mActivity.getResources()
                            .getColor(R.color.app_color_stress_text));
                    mAudioRecordButtonTextView.setText(mActivity.getText(R.string
                            .app_chat_voice_release_finish));

                    playRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_animation_audio_record_start);
                    lastAudioRecordIndicatorState = msg.what;
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG:
                    mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                    mAudioRecordIndicatorTipTextView.setText(R.string.app_chat_voice_release_cancel_sent);
                    mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources().getColor(R.color.translate_red_60));
                    mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                    mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                    mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_release_cancel));

                    cancelRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_audio_record_off_ic);
                    lastAudioRecordIndicatorState = msg.what;
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG:
                case MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG:
                    mAudioRecordIndicatorView.setVisibility(View.GONE);
                    mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                    mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                    mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_press_speak));
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG:
                    LogUtils.i(TAG, "MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG");
                    mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                    mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                    mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_press_speak));
                    mAudioRecordIndicatorView.setVisibility(View.GONE);

                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_START_MSG:
                    mButtonAudioRecordView.setBackground(mActivity.getResources().getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor));
                    mAudioRecordButtonTextView.setText(mActivity.getText(R.string.app_chat_voice_release_finish));
                    mAudioRecordButtonTextView.setTextColor(mActivity.getResources().getColor(R.color.app_color_stress_text));
                    break;
                case MSG_VOICE_REFRESH_VOLUME:
                    // While the cancel tip is showing, volume updates are dropped so they cannot
                    // replace the microphone-off icon with a volume image.
                    if (lastAudioRecordIndicatorState != MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG){
                        refreshVolume(mAudioRecordIndicatorMicroPhoneView,msg.arg1);
                    }
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN:
                    mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                    if (msg != null) {
                        int time = msg.arg1;
                        mAudioRecordIndicatorTipTextView.setText("距离录音结束还有" + time + "秒");
                        mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources()
                                .getColor(R.color.transparent));
                    }
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN:
                    //恢复状态
                    mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                    mAudioRecordIndicatorTipTextView.setText(R.string
                            .app_chat_voice_move_up_cancel_record);
                    mAudioRecordIndicatorTipTextView.setBackgroundColor(mActivity.getResources()
                            .getColor(R.color.transparent));
                    mAudioRecordIndicatorTimeTipTextView.setText("00:00");
                    mButtonAudioRecordView.setBackground(mActivity.getResources()
                            .getDrawable(R.drawable.ddtl_chatting_bottom_bar_audio_btn_seletor_enable));
                    playRecordingAudioAnimation(mAudioRecordIndicatorMicroPhoneView , R.drawable.ddtl_animation_audio_record_start);
                    lastAudioRecordIndicatorState = msg.what;
                    break;
                case MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN:
                    mAudioRecordIndicatorView.setVisibility(View.VISIBLE);
                    if (msg != null) {
                        String timeCount;
                        if (msg.arg1 < 10) {
                            timeCount = "0" + msg.arg1;
                        }else {
                            timeCount = "" + msg.arg1;
                        }
                        mAudioRecordIndicatorTimeTipTextView.setText("00:" + timeCount);
                    }
                    break;

                case MSG_UPDATE_UI_AUDIO_PLAY_AUDIO_VALUE_TOO_DOWN:
                    // Shows the low-volume notice only when it exists and is not already visible,
                    // then queues its removal after 3000 ms.
                    if(mAudioPlayValueTooDownView != null){
                        if(!mAudioPlayValueTooDownView.isShown()){
                            mAudioPlayValueTooDownView.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(MSG_VOICE_DISMISS, 3 * 1000);
                        }
                    }
                    break;
                case MSG_VOICE_DISMISS:
                    if (mAudioPlayValueTooDownView != null) {
                        mAudioPlayValueTooDownView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Message codes shared by both handlers and by the record-button callbacks; the values only
     * need to be distinct from one another.
     */
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_START_MSG = 2;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_CANCEL_MSG = 3;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_FINISH_MSG = 4;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_ERROR_MSG = 5;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_SHOW_CANCEL_TIP_MSG = 6;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_HIDE_CANCEL_TIP_MSG = 7;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_TEN_SECOND_COUNTDOWN = 8;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_TIME_COUNTDOWN = 9;
    public static final int MSG_UPDATE_UI_AUDIO_PLAY_AUDIO_VALUE_TOO_DOWN = 10;
    public static final int MSG_VOICE_REFRESH_VOLUME = 107;
    public static final int MSG_VOICE_DISMISS = 16;
    public static final int MSG_UPDATE_UI_AUDIO_RECORD_TIME_START_COUNTDOWN = 15;

    /**
     * The animation currently attached to the microphone image, kept so the next play, cancel or
     * volume refresh can stop it first.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Stops any previous animation, then casts the new image's drawable, so the resource must be
     * an animation-list drawable or the cast throws.
     */
    private void playRecordingAudioAnimation(ImageView imageView, int resource){
        if(animationDrawable != null){
            animationDrawable.stop();
        }
        imageView.setImageResource(resource);
        animationDrawable = ((AnimationDrawable) imageView.getDrawable());
        animationDrawable.start();
    }

    /**
     * Stops the running animation and shows a static image; animationDrawable still refers to the
     * stopped one, so stopping it again later is harmless.
     */
    private void cancelRecordingAudioAnimation(ImageView imageView, int resource){
        if(animationDrawable != null){
            animationDrawable.stop();
        }
        imageView.setImageResource(resource);
    }

    /**
     * Maps a volume level to one of seven microphone images in steps of five. For example, volume
     * 12 gives 12/5 = 2.4, truncated to 2, minus one gives index 1 (record01); volume 4 gives -1,
     * clamped to 0; volume 40 gives 7, clamped to 6.
     */
    private void refreshVolume(ImageView imageView,int volume) {
        Logger.d(TAG,"refreshVolume = "+volume);
        int[] imgs = {
                R.drawable.icon_voice_popview_record00,
                R.drawable.icon_voice_popview_record01,
                R.drawable.icon_voice_popview_record02,
                R.drawable.icon_voice_popview_record03,
                R.drawable.icon_voice_popview_record04,
                R.drawable.icon_voice_popview_record05,
                R.drawable.icon_voice_popview_record06};

        // Any running recording animation is stopped so it does not overwrite the static volume
        // image set below.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        int count = imgs.length;
        // With 7 images MAX_VOLUME is 35, so each step MAX_VOLUME/count is 5 volume units.
        int MAX_VOLUME = count * 5;
        double volumefloat = 1.0 * volume ;
        int index = (int) (volumefloat / (MAX_VOLUME * 1.0 / count));

        // Subtracting one means volumes 0 to 9 all show image 0, and the clamps below keep the
        // index between 0 and 6 for negative or very large volumes.
        index = index - 1;

        if (index < 0) {
            index = 0;
        }
        if (index > count - 1) {
            index = count - 1;
        }
        imageView.setImageResource(imgs[index]);
    }
}
