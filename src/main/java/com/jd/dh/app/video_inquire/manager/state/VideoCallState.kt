package com.jd.dh.app.video_inquire.manager.state

import com.jd.dh.app.video_inquire.manager.IVideoCallManager

/**
 * The states of a call. A call starts only from Idle; hanging up while it rings cancels it, while
 * talking ends it; a call that is hanging up ignores both.
 */
sealed class VideoCallState : IVideoCallState {
    /**
     * Idle handles only call; every other action takes the IVideoCallState default.
     */
    object Idle : VideoCallState() {
        override fun call(manager: IVideoCallManager) {
            manager.willCall()
        }
    }

    object Calling : VideoCallState() {
        override fun hangUp(manager: IVideoCallManager) {
            manager.willCancel()
        }

        override fun cancel(manager: IVideoCallManager) {
            manager.willCancel()
        }
    }

    /**
     * Once the patient has answered, hanging up ends the call rather than cancelling it.
     */
    object Success : VideoCallState() {
        override fun hangUp(manager: IVideoCallManager) {
            manager.willHangUp()
        }
    }

    object Talking : VideoCallState() {
        override fun hangUp(manager: IVideoCallManager) {
            manager.willHangUp()
        }
    }

    /**
     * HangingUp and Error override nothing, so call, hangUp and cancel all take the defaults.
     */
    object HangingUp : VideoCallState()

    object Error : VideoCallState()
}
