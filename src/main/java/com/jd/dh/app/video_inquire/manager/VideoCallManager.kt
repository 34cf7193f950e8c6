/*
 * Runs one video call with a patient through a single TRTC cloud instance. call() creates a
 * VideoCallingState, and refreshCallingState then moves it through Calling, Success, HangingUp and
 * Idle; each step starts or stops the ring, the timers, the server polling and the room. Server
 * replies and room events come back through subscriber objects and the overridden callbacks, and
 * these feed into refreshCallingState. The active view lives in listener, and switchMode swaps it
 * between the activity view and a float window. All Rx subscriptions share one tag, so doHangUp
 * can dispose of them together; context and config must be set before most calls.
 */
package com.jd.dh.app.video_inquire.manager

import android.app.Application
import android.content.Intent
import com.jd.dh.app.api.yz.inquire.YZInquireRepository
import com.jd.dh.app.utils.video_inquire_util.AudioFocusHelper
import com.jd.dh.app.utils.video_inquire_util.RxHelper
import com.jd.dh.app.utils.video_inquire_util.TelephonyHelper
import com.jd.dh.app.utils.video_inquire_util.setRenderMode
import com.jd.dh.app.video_inquire.VideoCallActivity
import com.jd.dh.app.video_inquire.manager.VideoCallingState.Camera
import com.jd.dh.app.video_inquire.manager.VideoCallingState.Mode
import com.jd.dh.app.video_inquire.manager.VideoCallingState.Mute
import com.jd.dh.app.video_inquire.manager.VideoCallingState.Visual
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.MeetingStatus
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.dh.app.video_inquire.player.IPlayer
import com.jd.dh.app.video_inquire.player.VideoRingPlayer
import com.jd.dh.app.video_inquire.window.DummyFloatWindow
import com.jd.dh.app.video_inquire.window.VideoCallFloatWindow
import com.jd.yz.R
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import java.util.concurrent.TimeUnit
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * manage video call with patient
 * state change:
 * idle -> calling/cancel/physical_interrupt/time_out -> idle
 * idle -> talking/patient_hang_up/hang_up->idle
 */
object VideoCallManager : IVideoCallManager, TelephonyHelper.CallListener, AudioFocusHelper.OnRequestFocusResultListener {

    private const val SUBSCRIPTION_TAG = "VideoCallManager"
    /**
     * Built on first access by createMTRTCCloud, and reused for every later call.
     */
    private val mTRTCCloud: TRTCCloud by lazy {
        createMTRTCCloud()
    }

    /**
     * The view that receives all callbacks; setVideoListener replaces it, for example with a float
     * window on a mode switch.
     */
    private var listener: IVideoCallView? = null
    private var floatWindow: IVideoCallView? = null
    /**
     * Holds the activity view during the Background modes so that Normal mode can restore it; it
     * is cleared on entering Float or DummyFloat.
     */
    private var normalModeListener: IVideoCallView? = null
    private var ringPlayer: IPlayer? = null
    /**
     * Must be assigned before startRing, before a switch into a float mode and before onReEnter;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application
    private var getSignAndRoomIdSubscription: Subscription? = null
    private var rollingPatientCallingStatusSubscription: Subscription? = null
    var config: VideoCallingState? = null
    var inquireServiceRepository: YZInquireRepository? = null
    private var callTimer: Subscription? = null
    private var talkingTimer: Subscription? = null
    /**
     * Set to true when the patient accepts, and flipped by toggleStuffVisibility.
     */
    private var stuffVisible = false

    /**
     * Runs only in the Success state and only when a view is attached; it flips Visual between
     * Patient and Doctor and reports the result to the view.
     */
    override fun toggleVisual() {
        val listener = getVideoListener() ?: return
        config ?: return
        if (!isTalking()) return
        if (config!!.visual == Visual.Patient) {
            config!!.visual = Visual.Doctor
        } else {
            config!!.visual = Visual.Patient
        }
        listener.onVisualSwitched(config!!.visual)
    }

    override fun switchCamera() {
        config ?: return
        if (!isTalking()) return
        if (config!!.camera == Camera.Front) { //前置转后置
            mTRTCCloud.deviceManager.switchCamera(false)
            config!!.camera = Camera.Back
        } else { //后置转前置
            mTRTCCloud.deviceManager.switchCamera(true)
            config!!.camera = Camera.Front
        }
    }

    /**
     * The SDK call and config.mute change together, so config.mute keeps mirroring the local audio
     * state that the view is told about.
     */
    override fun toggleMute() {
        config ?: return
        if (!isTalking()) return
        if (config!!.mute == Mute.On) {
            mTRTCCloud.muteLocalAudio(false)
            config!!.mute = Mute.Off
        } else {
            mTRTCCloud.muteLocalAudio(true)
            config!!.mute = Mute.On
        }
        getVideoListener()?.onMuteSwitched(config!!.mute)
    }

    override fun switchMode(mode: Mode) {
        // Ignored when the mode is unchanged, or when the call is neither Calling nor in Success.
        if (mode != config?.float && isCallingOrTalking()) {
            val oldMode = config?.float
            config?.float = mode
            val oldListener = getVideoListener()
            // For every float target the old window is closed first, so at most one window exists;
            // the Normal branch closes it itself.
            if (mode != Mode.Normal) floatWindow?.exit()
            when (mode) {
                Mode.Float -> {
                    floatWindow = VideoCallFloatWindow(context, this)
                    normalModeListener = null
                }
                Mode.Normal -> {
                    floatWindow?.exit()
                    floatWindow = null
                    normalModeListener?.let { setVideoListener(it) }
                }
                Mode.DummyFloat -> {
                    floatWindow = DummyFloatWindow(context, this)
                    normalModeListener = null
                }
                Mode.BackgroundFloat -> {
                    // listener has not been replaced yet, so this still returns the previous view
                    // (e.g. the activity), which is saved for the return to Normal.
                    normalModeListener = getVideoListener()
                    floatWindow = VideoCallFloatWindow(context, this)
                }
                Mode.BackgroundDummyFloat -> {
                    normalModeListener = getVideoListener()
                    floatWindow = DummyFloatWindow(context, this)
                }
            }
            // Making the window the listener also redirects the streams into its views; for
            // Normal, floatWindow is null and the restored view stays.
            floatWindow?.let { setVideoListener(it) }

            // The old view and the new view both hear the switch, but a view that is both is
            // notified only once.
            oldListener?.onModeSwitched(mode)
            val nowListener = getVideoListener()
            if (nowListener != oldListener) {
                nowListener?.onModeSwitched(mode)
            }
            checkReEnter(mode, oldMode)
        }
    }

    /**
     * Only a move from Float or DummyFloat to Normal relaunches the activity; a return from the
     * Background modes does not.
     */
    private fun checkReEnter(mode: Mode, oldMode: Mode?) {
        if ((oldMode == Mode.Float || oldMode == Mode.DummyFloat) && mode == Mode.Normal) {
            onReEnter()
        }
    }

    override fun onReEnter() {
        val intent = Intent(context, VideoCallActivity::class.java)
        // Needed because context is an Application, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun toggleStuffVisibility() {
        // Ignored outside Success and in Float mode; the other float modes do not block it.
        if (!isTalking() || isFloat()) return
        stuffVisible = !stuffVisible
        getVideoListener()?.onStuffVisibilitySwitched(stuffVisible)
    }

    override fun setVideoListener(listener: IVideoCallView) {
        this.listener = listener
        // Points the video streams at the new view's surfaces, but only while calling or talking.
        redirectStream(config?.callingConfig?.toUserId)
        // Throws a NullPointerException when config is null, which is why call() creates config
        // before setting the listener.
        listener.refreshStatus(config?.state!!)
    }

    override fun getVideoListener(): IVideoCallView? {
        return listener
    }

    override fun setState(state: IVideoCallState) {
        config?.state = state
    }

    override fun getState(): IVideoCallState {
        return config?.state ?: throw IllegalStateException("null")
    }

    /**
     * A repeat of the current state is ignored, so two hang-ups never run doHangUp twice. The
     * state is stored before the side effects, so callbacks fired inside already see the new
     * state.
     */
    fun refreshCallingState(state: IVideoCallState, msg: String? = null, meetingStatus: MeetingStatus? = null) {
        config ?: return
        if (state == config!!.state) return
        setState(state)
        when (state) {
            VideoCallState.Idle -> {
                stopRing()
            }
            VideoCallState.Calling -> {
                startRing()
                getVideoListener()?.onStartCall()
                // The sign and room request is followed by a timeout countdown based on
                // callingTimeout.
                getSignAndRoomId()
                startCallTicked()
            }
            VideoCallState.Success -> {
                // Polling for the patient's status stops once the call is accepted.
                RxHelper.dispose(rollingPatientCallingStatusSubscription)
                getVideoListener()?.onCallSuccess()
                startTalkTicked()
            }
            VideoCallState.HangingUp -> {
                stopRing()
                // The status defaults to Hangup, while willCancel passes Cancel; it is reported
                // before doHangUp leaves the room, using config.roomId.
                updateMeetingStatus(meetingStatus?:MeetingStatus.Hangup)
                doHangUp()
                getVideoListener()?.onStartHangUp(msg)
            }
            VideoCallState.Talking -> {
                stopRing()
            }
        }
    }

    /**
     * delay then repeat resubscribes after each reply, so the status is requested again about 3
     * seconds after each response until the tag is disposed.
     */
    fun rollingPatientCallingStatus() {
        // Without the doctor's id nothing is subscribed, but the null subscription is still handed to
        // addSubscription.
        rollingPatientCallingStatusSubscription = inquireServiceRepository?.getTencentMeetingStatus(
                config?.callingConfig?.toUserId,
                config?.callingConfig?.fromUserId ?: return
        )
                ?.delay(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                ?.repeat()
                ?.subscribe(RollingPatientCallingStatusSubscriber());
        RxHelper.addSubscription(SUBSCRIPTION_TAG, rollingPatientCallingStatusSubscription)
    }

    fun updateMeetingStatus(status: MeetingStatus) {
        val conf = config ?: return
        inquireServiceRepository?.updateTencentMeetingStatus(
                conf.callingConfig.diagId,
                conf.roomId,
                status.code
        )?.subscribe(UpdateMeetingStatusSuccessAction, UpdateMeetingStatusErrorAction)
    }

    /**
     * Does nothing without a config; otherwise it only enters Calling.
     */
    override fun willCall() {
        config ?: return
        refreshCallingState(VideoCallState.Calling)
    }

    override fun willHangUp() {
        refreshCallingState(VideoCallState.HangingUp)
    }

    override fun willCancel() {
        // Differs from willHangUp only in the message and in MeetingStatus.Cancel.
        refreshCallingState(VideoCallState.HangingUp, "取消呼叫", MeetingStatus.Cancel)
    }

    /**
     * 获取签名与房间号
     */
    private fun getSignAndRoomId() {
        // The request is tagged, so doHangUp cancels it if the call ends first.
        val conf = config ?: return
        getSignAndRoomIdSubscription = inquireServiceRepository?.getSignAndRoomId(conf.callingConfig.diagId, conf.callingConfig.fromUserId)
                ?.subscribe(GetSignAndRoomIdSubscriber())
        RxHelper.addSubscription(SUBSCRIPTION_TAG, getSignAndRoomIdSubscription)
    }


    /**
     * Leaves the room and disposes of the tagged subscriptions, timers included, then returns to
     * Idle; the Idle branch stops the ring.
     */
    fun handleGetSignAndRoomIdFailed(e: Throwable?) {
        (e as java.lang.Throwable?)?.printStackTrace()
        doHangUp()
        getVideoListener()?.onCallFail()
        refreshCallingState(VideoCallState.Idle)
    }

    /**
     * roomId is stored in config so that later status updates report the same room. The record id
     * joins diagId and roomId, e.g. "D1" and 42 give "D1_42_3".
     */
    fun doEnterRoom(sign: String, roomId: Int) {
        val conf = config ?: return
        conf.roomId = roomId
        conf.signature = sign
        val trtcParams = TRTCCloudDef.TRTCParams().apply {
            sdkAppId = conf.callingConfig.appId
            userId = conf.callingConfig.fromUserId
            this.roomId = roomId
            userSig = sign
            userDefineRecordId = "${conf.callingConfig.diagId}_${roomId}_3"
        }
        mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    /**
     * Both timers are disposed before starting, so only one countdown runs at a time.
     */
    private fun startCallTicked() {
        val conf = config ?: return
        RxHelper.dispose(callTimer, talkingTimer)
        callTimer = RxHelper.tickBySecond(conf.callingConfig.callingTimeout)
                .subscribe(StartCallTickedAction(conf))
        RxHelper.addSubscription(SUBSCRIPTION_TAG, callTimer)
    }

    override fun onEnterRoomSuccess() {
        val conf = config ?: return
        // A room entry that arrives after the call has left Calling, such as after a cancel, is
        // ignored.
        if (!isCalling()) return
        // The local preview starts only if the view supplies initLocalVideoView.
        getVideoListener()?.initLocalVideoView?.let { mTRTCCloud.startLocalPreview(true, it) }
        inquireServiceRepository?.updateTencentMeetingStatus(
                conf.callingConfig.diagId,
                conf.roomId,
                MeetingStatus.CallSuccess.code
        )?.subscribe(OnEnterRoomSuccessSubscriber())
    }

    override fun onEnterRoomFailed() {
        doHangUp()
        getVideoListener()?.onCallFail()
        // setState is used instead of refreshCallingState, so the Idle branch does not run and the
        // ring is stopped here directly.
        stopRing()
        setState(VideoCallState.Idle)
    }

    private fun startTalkTicked() {
        val conf = config ?: return
        RxHelper.dispose(callTimer, talkingTimer)
        talkingTimer = RxHelper.tickBySecond(conf.callingConfig.talkingTimeout)
                .subscribe(StartTalkTickedAction(conf))
        RxHelper.addSubscription(SUBSCRIPTION_TAG, talkingTimer)
    }

    /**
     * Does not change the state; callers do that. It stops phone listening, disposes of every
     * tagged subscription and stops local media and remote views, then exits the room.
     * updateMeetingStatus subscriptions carry no tag and are not disposed here.
     */
    private fun doHangUp() {
        TelephonyHelper.stopListen()
        RxHelper.dispose(SUBSCRIPTION_TAG)
        mTRTCCloud.stopLocalAudio()
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.stopAllRemoteView()
        mTRTCCloud.muteAllRemoteAudio(true)
        mTRTCCloud.exitRoom()
    }

    override fun onConnectionLost() {
        getVideoListener()?.onDisconnect()
        // The view receives onDisconnect first and then onStartHangUp with the message.
        refreshCallingState(VideoCallState.HangingUp, "连接已断开")
    }

    /**
     * Success and failure of the exit are handled the same way: the view is told the hang-up
     * finished, and the state becomes Idle.
     */
    override fun onExitRoomSuccess() {
        listener?.onHangUpSuccess()
        refreshCallingState(VideoCallState.Idle)
    }

    override fun onExitRoomFailed() {
        listener?.onHangUpSuccess()
        refreshCallingState(VideoCallState.Idle)
    }

    override fun onPhoneRing() {
        refreshCallingState(VideoCallState.HangingUp, "通话中断")
    }

    /**
     * The ring stops before any check, so even an ignored accept silences it. The accept counts
     * only while Calling and only from the patient who was called; with toUserId "p1", an accept
     * from "p2" is dropped.
     */
    override fun onPatientAccept(userId: String?) {
        stopRing()
        val conf = config ?: return
        getVideoListener() ?: return
        if (!isCalling() || userId != conf.callingConfig.toUserId) return
        stuffVisible = true
        refreshCallingState(VideoCallState.Success)
        // Runs after the state is Success, so the remote view binds to the patient who accepted.
        redirectStream(userId)
        mTRTCCloud.startLocalAudio(2)
    }

    /**
     * Restarts the local preview in doctorVideoView, passing whether the front camera is in use.
     * The remote stream is big in Normal mode and small in every float mode.
     */
    private fun redirectStream(userId: String?) {
        if (!isCallingOrTalking()) return
        val conf = config ?: return
        val callVIew = getVideoListener() ?: return
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.stopAllRemoteView()
        val docView = callVIew.doctorVideoView
        mTRTCCloud.startLocalPreview(conf.camera == Camera.Front, docView)
        docView?.setRenderMode(1)

        callVIew.patientVideoView?.let {
            it.setRenderMode(0)
            mTRTCCloud.startRemoteView(userId, if (conf.float == Mode.Normal) TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG else TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, it)
        }
    }

    /**
     * Needs both a config and a view; otherwise the rejection is dropped.
     */
    override fun onPatientReject() {
        config ?: return
        listener ?: return
        refreshCallingState(VideoCallState.HangingUp, "对方拒绝了您的视频请求")
    }

    override fun onPatientHangUp(userId: String?, reason: Int) {
        config ?: return
        getVideoListener() ?: return
        refreshCallingState(VideoCallState.HangingUp, "对方已挂断")
    }

    /**
     * During an active call only the same patient id counts as available: with a call to "p1",
     * "p1" gives true and "p2" gives false. Idle, or no config, gives true.
     */
    fun isAvailableForNewCalling(userId: String?): Boolean {
        return if (isCallingOrTalking()) {
            userId == config?.callingConfig?.toUserId
        } else {
            true
        }
    }

    fun isCallingOrTalking() = isCalling() || isTalking()

    /**
     * Success is the state counted as talking here; the Talking state is not tested.
     */
    private fun isTalking() = config?.state == VideoCallState.Success
    private fun isCalling() = config?.state == VideoCallState.Calling
    private fun isIdle() = config?.state == VideoCallState.Idle
    private fun isFloat() = config?.float == Mode.Float

    /**
     * During an active call this swaps in the new params and view and forces Normal mode without
     * restarting the call. Otherwise a config is created only when there is none or the state is
     * Idle, so a call in HangingUp is ignored. The view is set before willCall because the Calling
     * branch notifies it.
     */
    override fun call(params: CallingConfig, listener: IVideoCallView) {
        if (isCallingOrTalking()) {
            config?.callingConfig = params
            config?.float = Mode.Normal
            floatWindow?.exit()
            floatWindow = null
            config?.visual = Visual.Patient
            setVideoListener(listener)
            AudioFocusHelper.addListener(this)
            AudioFocusHelper.requestFocus()
        } else {
            if (config == null || isIdle()) {
                config = VideoCallingState()
                config!!.callingConfig = params
                setVideoListener(listener)
                willCall()
                AudioFocusHelper.addListener(this)
                AudioFocusHelper.requestFocus()
            }
        }
    }

    override fun cancel() {
        // The current state object decides what a cancel does.
        config?.state?.cancel(this)
    }

    override fun hangUp() {
        config?.state?.hangUp(this)
    }

    /**
     * Drops the view and config only; the ring, the room, floatWindow and normalModeListener are
     * left as they are.
     */
    override fun release() {
        this.listener = null
        this.config = null
    }

    /**
     * At most one player exists, so repeated calls while ringing do nothing; stopRing clears it,
     * so the next call builds a new player.
     */
    override fun startRing() {
        if (ringPlayer == null) {
            ringPlayer = VideoRingPlayer(context).apply {
                prepare(R.raw.audio_default_ring)
                play()
            }
        }
    }

    override fun stopRing() {
        ringPlayer?.release()
        ringPlayer = null
    }
}
