package com.jd.dh.app.video_inquire.manager

import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState

/**
 * The running call: its config, state, room and signature, and how it is shown (which video is
 * the large one, camera, microphone, full screen or float window).
 */
class VideoCallingState {
    /**
     * Must be set before the tick actions read it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callingConfig: CallingConfig
    var state: IVideoCallState = VideoCallState.Idle
    /**
     * 0 until a room is set.
     */
    var roomId: Int = 0
    var signature: String? = null
    var visual: Visual = Visual.Patient
    var camera: Camera = Camera.Front
    var mute: Mute = Mute.Off
    /**
     * Holds the whole display Mode, Normal included.
     */
    var float: Mode = Mode.Normal

    enum class Mode { Normal, Float, DummyFloat, BackgroundFloat, BackgroundDummyFloat }

    /** Whose video fills the screen. */
    enum class Visual { Patient, Doctor }

    enum class Mute { On, Off }

    enum class Camera { Front, Back }
}
