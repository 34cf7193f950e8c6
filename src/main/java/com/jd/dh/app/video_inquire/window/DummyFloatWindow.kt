/*
 * Implements the video-call view as a no-op: every event callback either has an empty body or
 * forwards to the interface's default, and each video-view getter returns null. It can stand where
 * a view is required but nothing should be shown or rendered.
 */
package com.jd.dh.app.video_inquire.window

import android.content.Context
import com.jd.dh.app.video_inquire.manager.IVideoCallManager
import com.jd.dh.app.video_inquire.manager.IVideoCallView
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.tencent.rtmp.ui.TXCloudVideoView

class DummyFloatWindow(private val context: Context,vcm: IVideoCallManager): IVideoCallView {
    override fun onCancel() {

    }

    override fun onDisconnect() {}

    override fun exit() {
    }
    
    override fun onStartCall() {
    }

    override fun onError() {
    }

    override fun onCallSuccess() {
    }

    override fun onCallFail() {
    }

    override fun onStartHangUp(msg: String?) {
    }

    override fun onHangUpSuccess() {
    }

    /**
     * Forwards to the interface default rather than ignoring the mode change; refreshStatus and
     * showMessage below follow the same pattern.
     */
    override fun onModeSwitched(mode: VideoCallingState.Mode) {
        super.onModeSwitched(mode)
    }

    override fun onMuteSwitched(mute: VideoCallingState.Mute) {
    }

    override fun onCameraSwitched(camera: VideoCallingState.Camera) {
    }

    override fun onVisualSwitched(visual: VideoCallingState.Visual) {
    }

    override fun onTalkTimeTicked(second: Int) {
    }

    override fun onCallWillTimeout() {
    }

    override fun onCallTimeout() {
    }

    override fun onTalkTimeWillReach() {
    }

    override fun onTalkTimeReached() {
    }

    override fun refreshStatus(status: IVideoCallState) {
        super.refreshStatus(status)
    }

    override fun showMessage(msg: String) {
        super.showMessage(msg)
    }

    /**
     * Null means no video surface is provided, so callers must handle a missing view for doctor,
     * patient and local video alike.
     */
    override fun getDoctorVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getPatientVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getInitLocalVideoView(): TXCloudVideoView? {
        return null
    }

    override fun onStuffVisibilitySwitched(visibility: Boolean) {
    }
}
