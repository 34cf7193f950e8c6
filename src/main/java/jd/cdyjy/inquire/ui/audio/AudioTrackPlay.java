/*
 * Binds one voice-message view to a playback controller chosen by file extension and relays the
 * controller's callbacks to the UI. startPlay builds the controller once, registers a listener
 * that turns onStart, onStop and onError into Handler messages, and then requests playback. The
 * Handler passes these messages to the OnAudioTrackPlayListener together with the ImageView. An
 * error message also releases and drops the controller, so the next startPlay can build a fresh
 * one. The static stopAudioPlay stops both the AMR controller and the AudioTrackController
 * singleton, whichever one an instance uses.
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

public class AudioTrackPlay {
    private static final String TAG = AudioTrackPlay.class.getSimpleName();

    private VisualizerView mVisualizerView;

    public static final int IS_RECORD_THREAD_ERROR = -1;
    public static final int IS_RECORD_THREAD_STOP = 0;
    public static final int IS_RECORD_THREAD_START = 1;

    public static int SPEAKER_MODE = 0;   //  公放模式
    public static int HEADSET_MODE = 1;   //  耳机模式

    private int mAudioPlayMode = SPEAKER_MODE;

    private Context mContext;
    private String mFilePath;
    private AudioTrackControllerAbstract mAudioTrackController = null;

    private ImageView mImageView;

    public OnAudioTrackPlayListener mAudioPlayUiListener;

    public AudioTrackPlay(Context context, View view, String filePath, VisualizerView visualizerView, int audioPlayMode) {
        this.mContext = context;
        this.mFilePath = filePath;
        mVisualizerView = visualizerView;
        // The view must be an ImageView; any other View fails this cast with a ClassCastException.
        mImageView = (ImageView) view;
        mAudioPlayMode = audioPlayMode;
    }

    public void startPlay() {
        // This runs only while no controller is held, so repeated calls do nothing. For an spx or
        // unsupported file the controller stays null and nothing plays.
        if (mAudioTrackController == null) {
            mAudioTrackController = initAudioTrackControllerByExpandedName();
            if (mAudioTrackController != null) {
                mAudioTrackController.initData(mFilePath, mVisualizerView, new AudioTrackControllerAbstract.OnAudioTrackControllerListener() {
                    @Override
                    public void onStart() {
                        mPlayThreadMsgHandler.sendEmptyMessage(IS_RECORD_THREAD_START);
                    }

                    @Override
                    public void onStop(String filePath) {
                        // Releasing here clears the shared playing flag and frees the MediaPlayer
                        // before the UI is told; the handler then delivers the stop together with
                        // the file path.
                        if (mAudioTrackController != null) {
                            mAudioTrackController.releaseAudioTrackController();
                        }

                        Message msg = Message.obtain();
                        msg.what = IS_RECORD_THREAD_STOP;
                        msg.obj = filePath;
                        if (mPlayThreadMsgHandler != null)
                            mPlayThreadMsgHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg = Message.obtain();
                        msg.what = IS_RECORD_THREAD_ERROR;
                        msg.obj = e.toString();
                        mPlayThreadMsgHandler.sendMessage(msg);
                    }
                });

                mAudioTrackController.audioTrackPlay();
            }
        }
    }

    public static void stopAudioPlay() {
        // Both are called because the caller need not know which format is playing. The AMR side
        // notifies its last registered listener and releases its player even when idle.
        AudioTrackController.getInstance().stopPlayback();
        AudioTrackARMController.getInst().stopAudioPlay();
    }

    private AudioTrackControllerAbstract initAudioTrackControllerByExpandedName() {
        // The extension string picks the controller: "amr" gives the AMR singleton, "spx" assigns
        // nothing, and any other value shows an unsupported-format toast.
        String expandedName = FileUtils.getExpandedName(mFilePath);
        switch (expandedName) {
            case "amr":
                mAudioTrackController = AudioTrackARMController.getInst();
                break;

            case "spx":
                // the Speex player (AudioTrackController) is an AudioPlayController, not a track
                // controller, so no controller is assigned for spx files
                break;

            default:
                ToastUtils.show(mContext, R.string.app_chat_voice_unsupported_voice_play_format);
                break;
        }
        // This returns the field itself, so for a non-amr path it returns whatever the field held;
        // startPlay only calls this while the field is null.
        return mAudioTrackController;
    }

    public void setOnAudioTrackPlayListener(OnAudioTrackPlayListener audioTrackPlayListener) {
        this.mAudioPlayUiListener = audioTrackPlayListener;
    }

    public interface OnAudioTrackPlayListener {
        void onStart(View view);

        void onStop(View view);

        void onError(View view);
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds this
     * object. Controller callbacks from the worker or the player therefore reach the UI listener
     * on that thread.
     */
    public Handler mPlayThreadMsgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case IS_RECORD_THREAD_START:
                    if (mAudioPlayUiListener != null)
                        mAudioPlayUiListener.onStart(mImageView);
                    break;

                case IS_RECORD_THREAD_STOP:
                    if (mAudioPlayUiListener != null)
                        mAudioPlayUiListener.onStop(mImageView);
                    break;

                case IS_RECORD_THREAD_ERROR:
                    if (mAudioPlayUiListener != null)
                        mAudioPlayUiListener.onError(mImageView);
                    // Dropping the reference on error lets a later startPlay choose and initialise
                    // a controller again.
                    if (mAudioTrackController != null) {
                        mAudioTrackController.releaseAudioTrackController();
                        mAudioTrackController = null;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private final AudioTrackControllerAbstract.OnAudioTrackControllerListener mPlayThreadListener = new AudioTrackControllerAbstract.OnAudioTrackControllerListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onStop(String filePath) {

        }

        @Override
        public void onError(Exception ex) {

        }
    };

}
