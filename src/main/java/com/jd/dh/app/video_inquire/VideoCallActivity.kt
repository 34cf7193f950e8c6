/*
 * Runs the full-screen screen for one outgoing video consultation and acts as the view that the
 * shared VideoCallManager drives through IVideoCallView callbacks. onCreate loads the calling
 * config, either from the intent or from a call already in progress, then wires the controls and
 * checks camera and microphone permissions before starting the call. The manager then reports
 * state, timer ticks, mute, visual swaps and mode changes back here. Foreground and background
 * events from ActivityManagerUtil switch the call between this screen and floating modes.
 * refreshCallStatus is the common path that shows a status message and, when asked, disables input
 * and closes the screen.
 */
package com.jd.dh.app.video_inquire

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jd.andcomm.permission.DialogUtils
import com.jd.andcomm.permission.PermissionUtil
import com.jd.dh.app.api.yz.inquire.YZInquireRepository
import com.jd.dh.app.utils.LogUtils
import com.jd.dh.app.utils.video_inquire_util.ActivityManagerUtil
import com.jd.dh.app.utils.video_inquire_util.DragHelper
import com.jd.dh.app.utils.video_inquire_util.PermissionChecker
import com.jd.dh.app.utils.video_inquire_util.VideoCallUtils
import com.jd.dh.app.utils.video_inquire_util.ViewDragHelper
import com.jd.dh.app.utils.video_inquire_util.VideoViewUtils
import com.jd.dh.app.utils.video_inquire_util.formatTime
import com.jd.dh.app.utils.video_inquire_util.getDp
import com.jd.dh.app.utils.video_inquire_util.getOffsetScreenLeft
import com.jd.dh.app.utils.video_inquire_util.goneDelay
import com.jd.dh.app.utils.video_inquire_util.getViewRect
import com.jd.dh.app.utils.video_inquire_util.hideView
import com.jd.dh.app.utils.video_inquire_util.showView
import com.jd.dh.app.utils.video_inquire_util.setSize
import com.jd.dh.app.utils.video_inquire_util.setMargins
import com.jd.dh.app.utils.video_inquire_util.setLeftMargin
import com.jd.dh.app.utils.video_inquire_util.setRenderMode
import com.jd.dh.app.utils.video_inquire_util.stop
import com.jd.dh.app.video_inquire.manager.CallingConfig
import com.jd.dh.app.video_inquire.manager.IVideoCallView
import com.jd.dh.app.video_inquire.manager.VideoCallManager
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.yz.R
import com.tencent.rtmp.ui.TXCloudVideoView
import kotlinx.android.synthetic.main.activity_video_call.*
import java.util.concurrent.TimeUnit

class VideoCallActivity : AppCompatActivity(), ActivityManagerUtil.ForegroundStatusChangeListener, DragHelper.OnDragListener, IVideoCallView {

    companion object {
        private const val PERMISSION_REQUEST_CODE = 100
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )
    }

    /**
     * Handed to the manager as its repository the first time videoManager is read.
     */
    @JvmField
    var yzInquireRepository: YZInquireRepository? = YZInquireRepository()
    /**
     * Set just before the overlay permission check in exitAndShowFloat, so the background and
     * foreground events caused by leaving for that check do not switch modes again. onForeground
     * clears it.
     */
    private var isTriggerBackgroundByCheckingOverlayPermission = false

    private lateinit var callingConfig: CallingConfig

    /**
     * Lazy, so the root bounds are read on the first enable or disable call, after the layout is
     * inflated.
     */
    private val doctorDragHelper: DragHelper by lazy {
        ViewDragHelper(
                flLargeVideoContainer, viewDraggableLarge, flRoot.getViewRect(),
                this)
    }
    private val patientDragHelper: DragHelper by lazy {
        ViewDragHelper(
                flSmallVideoContainer, viewDraggableMini, flRoot.getViewRect(),
                this)
    }

    /**
     * The first read sets the repository and the application context on the shared manager object
     * before any call method runs. initData is the first reader.
     */
    private val videoManager: VideoCallManager by lazy {
        VideoCallManager.inquireServiceRepository = yzInquireRepository
        VideoCallManager.context = application
        VideoCallManager
    }

    override fun exit() {
        // Passes straight on to the listener interface's own onExit.
        super<ActivityManagerUtil.ForegroundStatusChangeListener>.onExit()
    }

    override fun onDisconnect() {
        refreshCallStatus("连接已断开", true, false)
    }

    override fun getDoctorVideoView(): TXCloudVideoView {
        return vvBig
    }

    override fun getPatientVideoView(): TXCloudVideoView {
        return vvMini
    }

    /**
     * The doctor's large view also serves as the first local preview.
     */
    override fun getInitLocalVideoView(): TXCloudVideoView? {
        return vvBig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)
        // Must run before initViews, which reads the lateinit callingConfig.
        initData(intent)
        initViews()
    }

    private fun checkCameraAndAudioPermission() {
        // Both permissions must be granted. One missing grant is enough to show the explanation
        // dialog.
        val permissionsGranted = REQUIRED_PERMISSIONS.all {
            checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }

        if (!permissionsGranted) {
            DialogUtils.showDialog(this, "提示", R.string.permission_video_talk,
                R.string.disagree, R.string.agree,
                { onPermissionDenied() },
                {
                    if (permissionsGranted) {
                        startVideoCall()
                    } else {
                        requestPermissions(REQUIRED_PERMISSIONS, PERMISSION_REQUEST_CODE)
                    }
                })

        } else {
            startVideoCall()
        }
    }

    private fun startVideoCall() {
        // Handler() binds to the main looper here, so the call starts 1.5 s later on the UI
        // thread, with this activity as the manager's view.
        Handler().postDelayed({
            videoManager.call(callingConfig, this)
        }, 1500)
    }

    private fun onPermissionDenied() {
        Toast.makeText(this, "未获取相机和麦克风权限，无法进行视频通话", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun onPermissionDeniedForever() {
        onPermissionDenied()
        // Closes the screen with the toast first, then opens the app's system settings page, where
        // the user can grant access by hand.
        PermissionUtil.openAppSettings(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // A permission that is still denied and whose rationale the system will no longer show
            // counts as denied for good. For example, camera granted and microphone denied with
            // "don't ask again" leads to the settings path, while a plain microphone denial only
            // shows the toast and finishes.
            val anyDeniedForever = REQUIRED_PERMISSIONS.any {
                checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED &&
                        !shouldShowRequestPermissionRationale(it)
            }

            when {
                allGranted -> startVideoCall()
                anyDeniedForever -> onPermissionDeniedForever()
                else -> onPermissionDenied()
            }
        }
    }

    private fun initViews() {
        clController.setOnClickListener { videoManager.toggleStuffVisibility() }
        tvHangUp.setOnClickListener { videoManager.hangUp() }
        tvMuteSwitcher.setOnClickListener { videoManager.toggleMute() }
        tvCameraSwitcher.setOnClickListener { videoManager.switchCamera() }
        ivExitFullScreen.setOnClickListener { exitAndShowFloat() }


        // A gender value of 1 picks the male avatar. Any other value, 0 included, picks the female
        // one.
        ivPatientAvatar.setImageResource(
            if (callingConfig.toUserGender == 1) R.drawable.img_avatar_male else R.drawable.img_avatar_female)

        // Paired with the unregister in onDestroy.
        ActivityManagerUtil.registerForegroundStatusChangeListener(this)
        tvPatientName.text = callingConfig.toUserName
        fullScreen()
        checkCameraAndAudioPermission()
    }


    private fun exitAndShowFloat() {
        // Does nothing unless a call is dialling or in progress. Both video views are stopped
        // before the screen hands over to a floating mode.
        if (videoManager.isCallingOrTalking()) {
            vvBig.stop(true)
            vvMini.stop(true)
            isTriggerBackgroundByCheckingOverlayPermission = true
            // A granted overlay permission moves the call to the real floating window. A refused
            // one moves it to DummyFloat instead.
            PermissionChecker.checkOrRequestOverlayPermission(this, { granted ->
                videoManager.switchMode(if (granted) VideoCallingState.Mode.Float else VideoCallingState.Mode.DummyFloat)
            }, true)
        }
    }

    override fun onCancel() {
        refreshCallStatus("取消呼叫", true, false)
    }

    override fun showMessage(msg: String) {
        refreshCallStatus(msg, false, true)
    }

    override fun refreshStatus(status: IVideoCallState) {
        when (status) {
            VideoCallState.Calling -> onTalkTimeReached()
            // On success the status text is shown again after onCallSuccess, which sets it to the
            // connected message.
            VideoCallState.Success -> {
                onCallSuccess()
                tvVideoCallStatus.showView()

            }
            VideoCallState.HangingUp -> onStartHangUp()
            VideoCallState.Talking -> onCallSuccess()
            VideoCallState.Error -> {

            }
        }
    }

    private fun initData(intent: Intent) {
        when {
            videoManager.isCallingOrTalking() -> {
                // When a call is already active, the config comes from the manager rather than
                // from the intent, and the existing task is brought forward. The manager's config
                // must hold a calling config at this point, otherwise the !! throws.
                callingConfig = videoManager.config?.callingConfig!!
                bringTaskToForeground()
            }
            else -> callingConfig = VideoCallUtils.retrieveCallingConfig(intent)!!
        }
    }

    override fun onHangUpSuccess() {
        refreshCallStatus(finish = true)
    }

    override fun onCallSuccess() {
        tvHangUp.apply {
            text = "挂断"

        }
        // After connecting, the hang-up button is set again; hangUp ends a talking call where while
        // dialling it cancels.
        tvHangUp.setOnClickListener { videoManager.hangUp() }
        VideoViewUtils.instance.gone(ivPatientAvatar, tvPatientName, tvPatientCalling)
        VideoViewUtils.instance.visible(tvMuteSwitcher, tvCameraSwitcher, vvBig, tvVideoCallStatus, flSmallVideoContainer)
        refreshCallStatus("已接通", false, true)
        // Shows the timer at zero right away, before the first tick arrives.
        onTalkTimeTicked(0)
        // The doctor's large container shrinks to a 110×195 dp tile placed near the top. The
        // patient container takes the full size with no left margin.
        flLargeVideoContainer.apply {
            setSize(getDp(110), getDp(195))
            setMargins(getOffsetScreenLeft(getDp(110)), getDp(60))
        }

        flSmallVideoContainer.apply {
            setSize(-1, -1)
            setLeftMargin(0)

        }

        // Syncs the mute button with the manager's current state, which can carry over from before
        // this screen was opened.
        onMuteSwitched(videoManager.config?.mute!!)

        // Patient visual puts the patient full-screen and makes the doctor tile draggable and
        // tappable.
        refreshVisual(VideoCallingState.Visual.Patient)


    }

    override fun onStartHangUp(msg: String?) {
        clearListener()
        // A null or empty message falls back to the default call-ended text. The screen stays open
        // until hang-up succeeds.
        refreshCallStatus(if (msg.isNullOrEmpty()) "通话结束" else msg, false, false)
    }

    override fun onBackground() {

        // Floats the call when the app leaves the foreground, unless that was caused by our own
        // overlay permission check.
        if (!isTriggerBackgroundByCheckingOverlayPermission && videoManager.isCallingOrTalking()) {

            PermissionChecker.checkOrRequestOverlayPermission(this, { granted ->
                videoManager.switchMode(if (granted) VideoCallingState.Mode.BackgroundFloat else VideoCallingState.Mode.BackgroundDummyFloat)
            }, false)
        }
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private fun fullScreen() {
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Keeps the screen on for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = uiOptions
        }

        val lp = window.attributes
        // On Android P and later the window also draws into the display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp
    }

    override fun onModeSwitched(mode: VideoCallingState.Mode) {

        when (mode) {
            VideoCallingState.Mode.Normal -> {
                bringTaskToForeground()
            }
            // In floating modes this screen closes and stops taking input. Background modes leave
            // it as it is.
            VideoCallingState.Mode.Float, VideoCallingState.Mode.DummyFloat -> {
                finish()
                clearListener()
            }
            else -> {}
        }
    }

    @SuppressLint("NewApi")
    private fun bringTaskToForeground() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Moves this task forward and also starts this activity class, so the call screen is the
        // one on top.
        am.moveTaskToFront(taskId, 0)
        LogUtils.log("VideoCallActivity", "bringTaskToForeground")
        startActivity(
                Intent(this, VideoCallActivity::class.java)
        )
    }

    private fun clearListener() {
        tvHangUp.setOnClickListener(null)
        viewDraggableLarge.setOnClickListener(null)
        viewDraggableMini.setOnClickListener(null)
        clController.setOnClickListener(null)
        tvMuteSwitcher.setOnClickListener(null)
        tvCameraSwitcher.setOnClickListener(null)
        ivExitFullScreen.setOnClickListener(null)
        // The drag helpers are disabled too, so no tile can be dragged after the call ends.
        doctorDragHelper.disable()
        patientDragHelper.disable()
    }

    override fun onMuteSwitched(mute: VideoCallingState.Mute) {
        tvMuteSwitcher.isSelected = mute == VideoCallingState.Mute.On
    }

    override fun onCameraSwitched(camera: VideoCallingState.Camera) {}

    private fun refreshVisual(visual: VideoCallingState.Visual) {
        // Doctor visual puts the patient tile on top, makes it draggable and lets a tap on it swap
        // views. The other branch mirrors this for the doctor tile. The controller layer is
        // brought up before the tile, so the tile ends up above it.
        if (visual == VideoCallingState.Visual.Doctor) {
            patientDragHelper.enable()
            doctorDragHelper.disable()
            clController.bringToFront()
            flSmallVideoContainer.bringToFront()
            vvBig.setRenderMode(1)
            vvMini.setRenderMode(0)
            viewDraggableLarge.setOnClickListener(null)
            viewDraggableMini.setOnClickListener { videoManager.toggleVisual() }
        } else {
            doctorDragHelper.enable()
            patientDragHelper.disable()
            clController.bringToFront()
            flLargeVideoContainer.bringToFront()
            vvBig.setRenderMode(0)
            vvMini.setRenderMode(1)
            viewDraggableMini.setOnClickListener(null)
            viewDraggableLarge.setOnClickListener { videoManager.toggleVisual() }
        }
    }

    override fun onVisualSwitched(visual: VideoCallingState.Visual) {
        refreshVisual(visual)
        // refreshVisual sets the drag and tap targets for the new visual. The two containers then
        // swap layout params, so their sizes and positions trade places.
        VideoViewUtils.instance.swapLayoutParams(flLargeVideoContainer, flSmallVideoContainer)
    }

    override fun onCallWillTimeout() {
        refreshCallStatus(callingConfig.callingTimeoutReminderText, false, true)
    }

    override fun onCallTimeout() {
        refreshCallStatus(callingConfig.callingTimeoutText, false, false)
    }

    override fun onStartCall() {
    }

    override fun onTalkTimeReached() {
    }

    override fun onTalkTimeTicked(second: Int) {
        // Shows the elapsed time, for example second 0 at connect, formatted as seconds.
        tvVideoCallTime.showView()
        tvVideoCallTime.text = formatTime(second, TimeUnit.SECONDS)
    }

    override fun onTalkTimeWillReach() {
        refreshCallStatus(callingConfig.talkingTimeoutReminderText, false, true)
    }

    /**
     * finish clears all listeners first, so no further taps reach the manager. The message is only
     * replaced when msg is not null. gone hides the status after a short delay. finish closes the
     * screen 800 ms later. For example, onCallFail shows its message, keeps it visible and
     * finishes, while onHangUpSuccess keeps the current text and only finishes.
     */
    private fun refreshCallStatus(msg: String? = null, finish: Boolean = false, gone: Boolean = false) {
        if (finish) {
            clearListener()
        }
        tvVideoCallStatus.showView()
        msg?.let { tvVideoCallStatus.text = it }
        if (gone) {
            tvVideoCallStatus.goneDelay(10)
        }
        if (finish)
            tvVideoCallStatus.postDelayed({ finish() }, 800)
    }

    override fun onCallFail() {
        refreshCallStatus("呼叫失败", true, false)
    }

    override fun onError() {}

    override fun onForeground() {

        // Returning after the overlay permission check keeps the current mode. Any other return to
        // the foreground restores Normal mode. In both cases the flag is then reset.
        if (!isTriggerBackgroundByCheckingOverlayPermission) {
            videoManager.switchMode(VideoCallingState.Mode.Normal)
        }
        isTriggerBackgroundByCheckingOverlayPermission = false
    }

    override fun onStuffVisibilitySwitched(visibility: Boolean) {
        // One toggle shows or hides all five call controls together.
        VideoViewUtils.instance.visibleOrGone(visibility, tvMuteSwitcher, tvHangUp, tvCameraSwitcher, tvVideoCallTime, ivExitFullScreen)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Checked only while a call is active. A granted overlay permission switches to Float, and
        // a refused one changes nothing here.
        if (videoManager.isCallingOrTalking()) PermissionChecker.checkOverlayRequestResult(this, requestCode) { granted ->
            if (granted) {
                videoManager.switchMode(VideoCallingState.Mode.Float)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityManagerUtil.unregisterForegroundStatusChangeListener(this)
    }
}
