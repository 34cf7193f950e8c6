/*
 * MediaPlayer-based playback singleton, used for AMR voice files. setup stores the path and the
 * listener. startPlayback, queued by the base class on its background thread, checks the file,
 * readies a MediaPlayer and prepares it asynchronously. The prepared, completion and error
 * callbacks then start playback and report to the listener. stopPlayback and releaseResources free
 * the player, and the next startPlayback creates a new one.
 */
package jd.cdyjy.inquire.ui.audio;

import android.media.MediaPlayer;

import com.jd.dh.app.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;

public class MediaPlayerController extends AudioPlayController{

    private static volatile MediaPlayerController instance = null;

    private MediaPlayer mediaPlayer;

    private MediaPlayerController(){
    }

    public static MediaPlayerController getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerController.class) {
                if (instance == null) {
                    instance = new MediaPlayerController();
                }
            }
        }
        return instance;
    }

    @Override
    public void setup(String filePath, final VisualizerView visualizer, AudioPlayListener listener) {
        // The visualizer argument is not kept; only the shared static path and the listener are
        // stored.
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void releaseResources() {
        if (mediaPlayer != null) {
            // Only a playing player is stopped before release. The field is cleared so the next
            // startPlayback creates a new MediaPlayer.
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    void startPlayback() {
        playing = true;

        File speechFile = new File(filePath);
        if(!speechFile.exists()) {
            playing = false;
            LogUtils.info(TAG, "file not exists");
            if(listener != null){
                listener.onPlayError(new Exception("file not exists"));
            }
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            // A player that is still playing is replaced outright. Otherwise reset returns the
            // existing one to the idle state, the only state in which setDataSource is allowed.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setLooping(false);
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.info(TAG, "MediaPlayer >>> onPrepared");
                    // Playback and onPlayStart happen only once asynchronous preparation finishes,
                    // after startPlayback has returned.
                    mediaPlayer.start();
                    LogUtils.info(TAG, "MediaPlayer >>> start");
                    if(listener != null){
                        listener.onPlayStart();
                    }

                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playing = false;
                    LogUtils.info(TAG, "MediaPlayer >>> onError");
                    if(listener != null){
                        listener.onPlayError(new Exception("what"));
                        // Returning true marks the error as handled, so MediaPlayer does not then
                        // call the completion listener. With no listener it returns false, and
                        // completion fires.
                        return true;
                    }
                    return false;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    LogUtils.info(TAG, "MediaPlayer >>> onStop");
                    if(listener != null){
                        listener.onPlayFinished(filePath);
                    }
                }
            });

            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "prepare() failed");
            playing = false;
            if(listener != null){
                listener.onPlayError(e);
            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.error(TAG, "prepare() failed");
            playing = false;
            if(listener != null){
                listener.onPlayError(e);
            }
        }
    }

    @Override
    public void stopPlayback() {
        playing = false;
        LogUtils.info(TAG, ">>> onStop");
        // The listener hears onPlayFinished before release. When that listener is AudioPlayer's
        // callback and it still holds the controller, it resets the controller and frees the
        // player, so the releaseResources call below finds the player already null.
        if(listener != null){
            listener.onPlayFinished(filePath);
        }
        releaseResources();
    }
}
