/*
 * Lazily created singleton that plays one local audio file at a time with MediaPlayer and reports
 * start, stop and error to one UI listener. startAudioPlayer releases any previous player,
 * prepares the new one asynchronously and starts it once it is ready. The MediaPlayer callbacks
 * post messages to mPlayThreadMsgHandler, which forwards them to mAudioPlayUiListener. The
 * listener is read when a message is handled, so setting or clearing it changes who receives
 * callbacks that are already queued.
 */
package com.jd.dh.app.ui.inquiry;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.audio.AudioTrackPlay;

//单例模式的音频播放
public class AudioPlayManager {
    private static final String TAG = AudioTrackPlay.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInst publish a fully built instance to other
     * threads.
     */
    private static volatile AudioPlayManager sInstance = null;

    // 扬声器播放监听器
    public OnAudioTrackPlayListener mAudioPlayUiListener;
    public MediaPlayer mPlayer;

    //辅助处理播放声音的数据view
    private RelativeLayout mPhoneAudioView;

    public static final int IS_RECORD_THREAD_STOP = 0; // 音频读写线程终止
    public static final int IS_RECORD_THREAD_START = 1; // 音频读写线程开始
    public static final int IS_RECORD_THREAD_ERROR = -1; // 音频读写线程错误

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static AudioPlayManager getInst() {
        if (sInstance == null) {
            synchronized (AudioTrackController.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayManager();
                }
            }
        }
        return sInstance;
    }

    private AudioPlayManager() { }

    public boolean isPlaying() {
        // No player, or one already released by release or doReleaseAudioTrackController, counts
        // as not playing.
        return (mPlayer != null ) && mPlayer.isPlaying();
    }

    /**
     * Unlike doReleaseAudioTrackController, this also resets the player and clears the listener,
     * so queued messages reach no listener afterward.
     */
    public void release() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mAudioPlayUiListener = null;
    }

    // 播放音频
    public void startAudioPlayer(final String path) {
        // 播放本地的
        File file = new File(path);
        // A missing file is ignored: no player is created and no listener callback is sent.
        if (file.exists()) {
            // A player that exists is released here before it is replaced, whether it is
            // playing, finished or still preparing.
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
            try {
                mPlayer = new MediaPlayer();
                // Playback runs once, so completion fires at the end instead of the file
                // restarting.
                mPlayer.setLooping(false);
                mPlayer.setDataSource(path);
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Logger.d(TAG, "MediaPlayer >>> onPrepared");
                        // Uses the player that finished preparing rather than the field.
                        mediaPlayer.start();
                        Logger.d(TAG, "MediaPlayer >>> start");

                        audioPrepare();
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false tells MediaPlayer the error was not handled, which makes
                        // it also call the completion listener, so a stop message can follow the
                        // error message.
                        audioPlayError(new Exception("what"));
                        return false;
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Logger.d(TAG, "MediaPlayer >>> onStop");

                        audioPlayStop(path);
                    }
                });

                // prepareAsync returns at once and playback begins later in onPrepared. If
                // setDataSource or prepareAsync throws, the failure is only logged and the
                // listener gets no callback.
                mPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.e(TAG, "prepare() failed");

            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.e(TAG, "prepare() failed");
            }
        }
    }

    // 播放声音之前的prepare
    private void audioPrepare() {
        // Posts to the handler instead of calling the listener here, so onStart runs when the
        // handler's looper processes the message.
        mPlayThreadMsgHandler.sendEmptyMessage(IS_RECORD_THREAD_START);
    }

    // 播放声音状态回调，error
    private void audioPlayError(Exception msg) {
        Message m = Message.obtain();
        m.what = IS_RECORD_THREAD_ERROR;
        m.obj = msg.toString();
        mPlayThreadMsgHandler.sendMessage(m);
    }

    //播放声音状态回调onstop
    private void audioPlayStop(String msg) {
        Message message = Message.obtain();
        message.what = IS_RECORD_THREAD_STOP;
        message.obj = msg;
        if (mPlayThreadMsgHandler != null) {
            mPlayThreadMsgHandler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument Handler constructor inside the private constructor, so it binds
     * to the looper of the thread that first calls getInst, and every listener callback runs
     * there.
     */
    public Handler mPlayThreadMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case IS_RECORD_THREAD_START:
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onStart(mPhoneAudioView);
                    }
                    break;
                case IS_RECORD_THREAD_STOP:
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onStop(mPhoneAudioView);
                    }
                    break;
                case IS_RECORD_THREAD_ERROR:
                    if (mAudioPlayUiListener != null) {
                        mAudioPlayUiListener.onError(mPhoneAudioView);
                    }
                    // After an error the player is stopped and released, but the listener stays
                    // set, unlike release().
                    releaseAudioPlayer();
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    // 释放AudioPlayer
    public void doReleaseAudioTrackController() {
        // Releases without reset and leaves mAudioPlayUiListener in place, so a later
        // startAudioPlayer still reports to the same listener.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    // 释放AudioPlayer
    public void releaseAudioPlayer() {
        doReleaseAudioTrackController();
    }


    /**
     * 播放音频状态监听器
     * 用于显示播放音频 UI 效果
     *
     */
    public interface OnAudioTrackPlayListener {
        // 音频播放初始化后回调
        void onStart(RelativeLayout mPhoneAudioView);

        // 音频停止播放后回调
        void onStop(RelativeLayout mPhoneAudioView);

        // 音频播放过程中发生异常回调
        void onError(RelativeLayout mPhoneAudioView);
    }

    // 设置 扬声器播放监听器
    public void setOnAudioTrackPlayListener(OnAudioTrackPlayListener uiListener) {
        // Replaces any earlier listener, so only one receives callbacks at a time.
        this.mAudioPlayUiListener = uiListener;
    }
}
