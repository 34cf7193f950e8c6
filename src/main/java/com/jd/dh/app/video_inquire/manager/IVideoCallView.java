package com.jd.dh.app.video_inquire.manager;

import com.jd.dh.app.video_inquire.manager.state.IVideoCallState;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * What shows a video call (the call screen or a float window): the manager tells it the call's
 * events and draws the videos into the views it hands out.
 */
public interface IVideoCallView {
    void onStartCall();

    void onCallSuccess();

    void onCallFail();

    void onCancel();

    void onDisconnect();

    void onError();

    void onStartHangUp(String msg);

    /**
     * Hanging up with no message to show.
     */
    default void onStartHangUp() {
        onStartHangUp(null);
    }

    void onHangUpSuccess();

    void exit();

    /**
     * The default methods do nothing, so a view implements only what it shows.
     */
    default void onModeSwitched(VideoCallingState.Mode mode) {
    }

    void onMuteSwitched(VideoCallingState.Mute mute);

    void onCameraSwitched(VideoCallingState.Camera camera);

    void onVisualSwitched(VideoCallingState.Visual visual);

    void onStuffVisibilitySwitched(boolean visibility);

    /**
     * Called on every talking tick, before the reminder and limit checks.
     */
    void onTalkTimeTicked(int second);

    void onCallWillTimeout();

    void onCallTimeout();

    void onTalkTimeWillReach();

    void onTalkTimeReached();

    default void refreshStatus(IVideoCallState status) {
    }

    default void showMessage(String msg) {
    }

    TXCloudVideoView getDoctorVideoView();

    TXCloudVideoView getPatientVideoView();

    TXCloudVideoView getInitLocalVideoView();
}
