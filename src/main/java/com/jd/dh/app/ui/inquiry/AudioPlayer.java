/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports start,
 * completion and error to one registered listener. play() releases any earlier player, builds a
 * new one and prepares it asynchronously. The prepared, completion and error callbacks post
 * MSG_START, MSG_STOP or MSG_ERROR to handler, which calls the listener. play, stop, release and
 * reset all act on the same mediaPlayer field, so each new play ends the previous sound. reset()
 * also drops the listener, while release() and stop() keep it.
 */
package com.jd.dh.app.ui.inquiry;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.jd.dh.app.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.ui.audio.AudioTrackController;
import jd.cdyjy.inquire.ui.audio.AudioTrackPlay;

public class AudioPlayer {
    private static final String TAG = AudioTrackPlay.class.getSimpleName();

    public static final int MSG_ERROR = -1;
    public static final int MSG_STOP = 0;
    public static final int MSG_START = 1;
    /**
     * Double-checked lazy singleton: volatile makes the instance written inside the lock visible
     * to threads that read the field without locking.
     */
    private static volatile AudioPlayer instance;
    public MediaPlayer mediaPlayer;
    public OnAudioTrackPlayListener listener;
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that first called getInstance(), and listeners get their callbacks there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The listener hears of the error before the player is released; the listener
                // stays registered, so a later play reports to it again.
                case AudioPlayer.MSG_ERROR:
                    if (listener != null) {
                        listener.onPlayError(layout);
                    }
                    stop();
                    break;

                case AudioPlayer.MSG_STOP:
                    if (listener != null) {
                        listener.onPlayStop(layout);
                    }
                    break;

                case AudioPlayer.MSG_START:
                    if (listener != null) {
                        listener.onPlayStart(layout);
                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private RelativeLayout layout;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioTrackController.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    private AudioPlayer() {
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }


    public void reset() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }

    /**
     * A path that names no existing file returns at once and leaves any current playback running.
     */
    public void play(final String filePath) {
        if (!(new File(filePath).exists()))
            return;
        // Any existing player (playing, paused, preparing or completed) is released here before
        // its reference is replaced below.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.info(TAG, "MediaPlayer >>> onPrepared");
                    // Uses mp, the player that finished preparing, rather than the field.
                    mp.start();
                    LogUtils.info(TAG, "MediaPlayer >>> start");
                    notifyStarted();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, so an
                    // error queues MSG_STOP after MSG_ERROR and the listener sees onPlayError
                    // followed by onPlayStop.
                    notifyError(new Exception("what"));
                    return false;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.info(TAG, "MediaPlayer >>> onStop");
                    notifyStopped(filePath);
                }
            });
            // Preparation runs in the background and playback only starts in onPrepared, so
            // isPlaying() is still false right after play returns.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "prepare() failed");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "prepare() failed");
        }
    }

    /**
     * 通知播放开始
     */
    private void notifyStarted() {
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * 通知播放失败
     */
    private void notifyError(Exception exception) {
        Message msg = Message.obtain();
        msg.what = MSG_ERROR;
        msg.obj = exception.toString();
        handler.sendMessage(msg);
    }

    /**
     * 通知播放完成
     */
    private void notifyStopped(String url) {

        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        // obj carries the file path, though handleMessage only switches on what.
        msg.obj = url;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Stops and frees the player but keeps the listener, unlike reset.
     */
    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stop() {
        release();
    }

    public void setOnAudioTrackPlayListener(OnAudioTrackPlayListener listener) {
        this.listener = listener;
    }

    public interface OnAudioTrackPlayListener {
        public void onPlayStart(RelativeLayout layout);

        public void onPlayStop(RelativeLayout layout);

        public void onPlayError(RelativeLayout layout);
    }
}
