package com.jd.dh.app.video_inquire.manager

import com.jd.dh.app.video_inquire.manager.state.IVideoCallState

/**
 * The video call as its views and states drive it: the screen's actions, the state machine's
 * transitions, and the room's events.
 */
interface IVideoCallManager {
    fun call(params: CallingConfig, listener: IVideoCallView)
    fun cancel()
    fun hangUp()
    fun release()

    /**
     * Called back by VideoCallState: Idle calls willCall, Calling calls willCancel, Success and
     * Talking call willHangUp.
     */
    fun willCall()
    fun willHangUp()
    fun willCancel()
    fun setState(state: IVideoCallState)
    fun getState(): IVideoCallState

    fun setVideoListener(listener: IVideoCallView)
    fun getVideoListener(): IVideoCallView?
    fun toggleVisual()
    fun switchCamera()
    fun toggleMute()
    fun switchMode(mode: VideoCallingState.Mode)
    fun toggleStuffVisibility()
    fun onReEnter()

    /**
     * Room and backend events; the listener and subscribers in VideoCallSubscribers call these.
     */
    fun onEnterRoomSuccess()
    fun onEnterRoomFailed()
    fun onExitRoomSuccess()
    fun onExitRoomFailed()
    fun onConnectionLost()
    fun onPatientAccept(userId: String?)
    fun onPatientReject()
    fun onPatientHangUp(userId: String?, reason: Int)

    fun startRing()
    fun stopRing()
}
