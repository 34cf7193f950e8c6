/*
 * Plays AMR voice files through one shared MediaPlayer on behalf of the generic track-controller
 * base class. initData stores the path in the base class's static field and keeps the listener.
 * The base class then runs doAudioTrackPlay on its worker thread, which prepares the player
 * asynchronously and reports start, completion and failure to that listener. stopAudioPlay and
 * doReleaseAudioTrackController free the player, and every stop, error or completion path clears
 * the shared playing flag.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.MediaPlayer;

import com.jd.dh.app.utils.video_inquire_util.Logger;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public class AudioTrackARMController extends AudioTrackControllerAbstract {

    private static volatile AudioTrackARMController sInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from creating two controllers.
     */
    public static AudioTrackARMController getInst() {
        if (sInstance == null) {
            synchronized (AudioTrackARMController.class) {
                if (sInstance == null) {
                    sInstance = new AudioTrackARMController();
                }
            }
        }
        return sInstance;
    }

    private AudioTrackARMController() {
    }

    @Override
    public void initData(String filePath, VisualizerView visualizerView, OnAudioTrackControllerListener audioTrackPlayListener) {
        // This writes the static base-class field, so every controller subclass shares the path
        // and the last initData call wins.
        AudioTrackControllerAbstract.mFilePath = filePath;
        mOnAudioTrackControllerListener = audioTrackPlayListener;
    }

    private MediaPlayer mPlayer;

    @Override
    public void doReleaseAudioTrackController() {
        // Nulling the field afterwards makes a second call a no-op. That matters because
        // stopAudioPlay releases here, and a listener reacting to onStop may release again.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    void doAudioTrackPlay() {
        // The flag is set before any work, so a second audioTrackPlay call made meanwhile treats
        // this file as playing.
        mIsAudioTrackPlaying = true;

        File file = new File(mFilePath);
        if (!file.exists()) {
            mIsAudioTrackPlaying = false;
            Logger.d(TAG, "file not exists");
            if (mOnAudioTrackControllerListener != null)
                mOnAudioTrackControllerListener.onError(new Exception("file not exists"));
            return;
        }

        if (mPlayer == null)
            mPlayer = new MediaPlayer();
        try {
            // A player that is still sounding is thrown away and replaced rather than reused.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
                mPlayer = new MediaPlayer();
                mPlayer.setLooping(false);
            }

            // reset returns the player to the idle state, the only state in which setDataSource is
            // accepted, whether the player is new or left over from an earlier file.
            mPlayer.reset();
            mPlayer.setDataSource(AudioTrackControllerAbstract.mFilePath);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.d(TAG, "MediaPlayer >>> onPrepared");
                    // Playback begins only after asynchronous preparation finishes, and only then
                    // is the listener told onStart.
                    mPlayer.start();
                    Logger.d(TAG, "MediaPlayer >>> start");
                    if (mOnAudioTrackControllerListener != null)
                        mOnAudioTrackControllerListener.onStart();
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    mIsAudioTrackPlaying = false;
                    Logger.d(TAG, "MediaPlayer >>> onError");
                    if (mOnAudioTrackControllerListener != null) {
                        mOnAudioTrackControllerListener.onError(new Exception("what"));
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener. With no listener it returns false, and
                        // completion follows with nothing to notify.
                        return true;
                    }
                    return false;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    mIsAudioTrackPlaying = false;
                    Logger.d(TAG, "MediaPlayer >>> onStop");
                    if (mOnAudioTrackControllerListener != null) {
                        // A natural end of the file reports through the same onStop callback that
                        // a manual stop uses.
                        mOnAudioTrackControllerListener.onStop(mFilePath);
                    }

                }
            });
            // Exceptions from setDataSource or prepareAsync are logged, the playing flag is
            // cleared and the listener is notified.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "prepare() failed");
            mIsAudioTrackPlaying = false;
            if (mOnAudioTrackControllerListener != null)
                mOnAudioTrackControllerListener.onError(e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.e(TAG, "prepare() failed");
            mIsAudioTrackPlaying = false;
            if (mOnAudioTrackControllerListener != null)
                mOnAudioTrackControllerListener.onError(e);
        }
    }

    @Override
    public void stopAudioPlay() {
        // Unlike completion, a manual stop notifies the listener even when nothing is playing, and
        // then releases the player itself.
        mIsAudioTrackPlaying = false;
        Logger.d(TAG, ">>> onStop");
        if (mOnAudioTrackControllerListener != null) {
            mOnAudioTrackControllerListener.onStop(mFilePath);
        }
        doReleaseAudioTrackController();
    }
}
