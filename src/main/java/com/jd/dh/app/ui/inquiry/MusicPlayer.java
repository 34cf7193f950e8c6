/*
 * Keeps one shared player, created lazily by getInstance, whose MediaPlayer, url, callback and
 * frame counter all live from startPlay until stopPlay. startPlay calls stopPlay first, so the
 * clip before it is released and its callback gets onComplete before the new callback is stored.
 * The completion and error listeners and a failed setDataSource all end in stopPlay as well.
 * Frames are posted on the main looper from the moment startPlay returns, while the clip is still
 * preparing, and they stop only when stopPlay removes the task.
 */
package com.jd.dh.app.ui.inquiry;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip at a time from its url. While it plays, the callback gets the frame flags
 * 0, 1, 2 in turn for the play animation, and onComplete when the clip ends or is stopped.
 */
public class MusicPlayer {

    public interface Callback {
        void onNext(int flag);

        void onComplete();
    }

    /**
     * Delay in milliseconds (the unit postDelayed takes) between two onNext calls, so one full
     * 0-1-2 cycle takes 900 ms.
     */
    private static final long FRAME_INTERVAL = 300;

    private static MusicPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private String currMusicUrl;
    private Callback callback;
    private int frame;

    /**
     * Hands out the current frame, then advances it modulo 3 (0, 1, 2, 0...) and reposts itself;
     * only removeCallbacks in stopPlay ends the loop.
     */
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onNext(frame);
            }
            frame = (frame + 1) % 3;
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /**
     * True from startPlay until stopPlay, including while the clip is still preparing, because it
     * only checks that a MediaPlayer exists.
     */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public String getCurrMusicUrl() {
        return currMusicUrl;
    }

    public void startPlay(String url, Callback callback) {
        stopPlay();
        this.currMusicUrl = url;
        this.callback = callback;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlay();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A url that setDataSource rejects ends here: the new callback gets onComplete at once
            // and no frames are posted.
            stopPlay();
            return;
        }
        // Reset for each clip, so every animation begins at flag 0.
        frame = 0;
        handler.post(frameTask);
    }

    public void stopPlay() {
        handler.removeCallbacks(frameTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared before onComplete runs, so a stopPlay made from inside onComplete does not call
        // it again, and a callback stored by a startPlay made there is not wiped afterwards.
        Callback last = callback;
        callback = null;
        currMusicUrl = null;
        if (last != null) {
            last.onComplete();
        }
    }
}
