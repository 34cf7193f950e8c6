/*
 * Plays one voice message and reports its progress against a given view. play() picks a shared
 * controller by the file's extension, hands it the file, the visualizer and a callback, and starts
 * it. The callbacks come from the playback side and are turned into messages for the handler,
 * which calls the AudioPlayerListener with the stored image view. Each end of playback, normal or
 * failed, resets the controller and drops the reference, so the next play call sets it up again.
 */
package jd.cdyjy.inquire.ui.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jd.dh.app.utils.ToastUtils;
import com.jd.yz.R;

import jd.cdyjy.inquire.ui.widget.voiceVisualizer.VisualizerView;
import jd.cdyjy.inquire.util.FileUtils;

public class AudioPlayer {
    public static int currentState = 1;
    public static final int MSG_START = 1;
    public static final int MSG_FINISHED = 0;
    public static final int MSG_ERROR = -1;
    private static final String TAG = "e";
    public static int initialState;
    public AudioPlayerListener listener;
    private String filePath;
    private ImageView imageView;
    private Context context;

    private int state = initialState;
    private AudioPlayController player = null;
    private VisualizerView visualizer;
    private final AudioPlayController.AudioPlayListener playerListener = new AudioPlayController.AudioPlayListener() {

        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayError(Exception e) {

        }

        @Override
        public void onPlayFinished(String speechPath) {

        }
    };

    /**
     * Built with no Looper argument, so it delivers on the looper of the thread that constructs
     * this AudioPlayer. This moves the controllers' callbacks, which come from the playback
     * thread, onto that thread before listener code runs.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (listener != null) listener.onPlayStarted(imageView);
                    break;
                case MSG_FINISHED:
                    if (listener != null) listener.onPlayFinished(imageView);
                    break;
                // Finishing resets the controller in the callback itself, but an error resets it
                // here, after the listener has been told.
                case MSG_ERROR:
                    if (listener != null) listener.onPlayError(imageView);
                    if (player != null) {
                        player.reset();
                        player = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * The view is cast to ImageView here, so any other kind of View fails at construction with a
     * ClassCastException.
     */
    public AudioPlayer(Context context, View imageView, String filePath, VisualizerView visualizer, int state) {
        this.context = context;
        this.filePath = filePath;
        this.visualizer = visualizer;
        this.imageView = (ImageView) imageView;
        this.state = state;
    }

    public void play() {
        // play only works while no controller is held; a second call is ignored until an error
        // or the end of playback clears it.
        if (player == null) {
            player = createPlayer();
            if (player == null) return;
            player.setup(filePath, visualizer, new AudioPlayController.AudioPlayListener() {

                        @Override
                        public void onPlayStart() {
                            handler.sendEmptyMessage(AudioPlayer.MSG_START);
                        }

                        @Override
                        public void onPlayError(Exception e) {
                            // Message.obtain reuses a pooled message instead of allocating one for
                            // each callback.
                            Message message = Message.obtain();
                            message.what = MSG_ERROR;
                            message.obj = e.toString();
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onPlayFinished(String speechPath) {

                            // Finishing resets the shared controller and drops the reference, so
                            // the next play call sets it up again.
                            if(player != null){
                                player.reset();
                                player = null;
                            }

                            Message message = Message.obtain();
                            message.what = MSG_FINISHED;
                            message.obj = speechPath;
                            if(handler != null){
                                handler.sendMessage(message);
                            }

                        }
                    });
            player.play();
        }
    }

    /**
     * getInstance creates either singleton if it is absent. The MediaPlayer controller also
     * reports onPlayFinished to its last listener and frees its player, while the AudioTrack one
     * only clears the shared playing flag.
     */
    public static void stopAll() {
        AudioTrackController.getInstance().stopPlayback();
        MediaPlayerController.getInstance().stopPlayback();
    }

    private AudioPlayController createPlayer() {
        // The case labels are bare extensions: a file whose extension is amr gets the MediaPlayer
        // singleton, spx leaves player unset, and anything else shows the unsupported-format
        // toast.
        switch (FileUtils.getExpandedName(filePath)) {
            case "amr":
                player = MediaPlayerController.getInstance();
                break;
            case "spx":
                // no player is assigned for spx files
                break;
            default:
                ToastUtils.show(context, R.string.app_chat_voice_unsupported_voice_play_format);
                break;
        }
        // Returns the field, and play() calls this only while that field is null. So for spx or an
        // unsupported type it returns null and play() stops there.
        return player;
    }

    public void setOnAudioTrackPlayListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public interface AudioPlayerListener {

        void onPlayStarted(View view);

        void onPlayFinished(View view);

        void onPlayError(View view);
    }
}
