/*
 * Shows an ongoing video call as a small draggable window, renders the patient's video in its
 * single video view, and turns call events into a short status label and icon. Tapping the drag
 * area asks the manager to switch back to Normal mode. The window registers for foreground-status
 * changes when it is built and unregisters in exit(), which also stops the video and releases the
 * drag helper. Call failure and timeout pass through refreshCallStatus with finish set, so the
 * window tears itself down after showing the message.
 */
package com.jd.dh.app.video_inquire.window

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jd.dh.app.utils.video_inquire_util.ActivityManagerUtil
import com.jd.dh.app.utils.video_inquire_util.DragHelper
import com.jd.dh.app.utils.video_inquire_util.WindowDragHelper
import com.jd.dh.app.utils.video_inquire_util.hide
import com.jd.dh.app.utils.video_inquire_util.show
import com.jd.dh.app.utils.video_inquire_util.stop
import com.jd.dh.app.video_inquire.manager.IVideoCallManager
import com.jd.dh.app.video_inquire.manager.IVideoCallView
import com.jd.dh.app.video_inquire.manager.VideoCallManager
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.yz.R
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoCallFloatWindow(private var context: Context, private val vcm: IVideoCallManager) : IVideoCallView,
    DragHelper.OnDragListener, ActivityManagerUtil.ForegroundStatusChangeListener {

    /**
     * Inflated with a null parent, so this class never attaches the view to any container itself.
     */
    private var rootView: View = LayoutInflater
            .from(context)
            .inflate(R.layout.window_video_call_float, null)

    private var videoView: TXCloudVideoView = rootView.findViewById(R.id.vv_float)

    private var viewDraggable: View = rootView.findViewById(R.id.view_draggable)

    private var tvState: TextView

    private var ivState: ImageView

    private var ivStateBackgroud: ImageView

    private var dragHelper: WindowDragHelper

    init {
        viewDraggable.setOnClickListener {
            vcm.switchMode(VideoCallingState.Mode.Normal)
        }

        ivState = rootView.findViewById(R.id.iv_video_call_state_float)

        tvState = rootView.findViewById(R.id.tv_video_call_state_float)

        ivStateBackgroud = rootView.findViewById(R.id.iv_video_call_background)

        // This window is the drag listener, and each of its drag callbacks below returns false.
        dragHelper = WindowDragHelper(
            rootView,
            viewDraggable,
            Rect(), this, true
        )
        dragHelper.init()


        // Registration happens during construction, so every instance must reach exit() to be
        // removed from the listener list again.
        ActivityManagerUtil.registerForegroundStatusChangeListener(this)
    }

    override fun onCallSuccess() {
        // The empty message matches neither status prefix, so the label is cleared and the icon
        // and its background are hidden.
        refreshCallStatus("")
    }

    override fun getInitLocalVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getDoctorVideoView(): TXCloudVideoView? {
        return null
    }

    /**
     * Only the patient view is backed by a real view; the initial local and doctor views above
     * return null.
     */
    override fun getPatientVideoView(): TXCloudVideoView {
        return videoView
    }

    override fun onCallWillTimeout() {
    }

    /**
     * The order is unregister, then stop the video view, then release the drag helper; a later
     * foreground change can no longer reach this window once it has been torn down.
     */
    override fun exit() {
        ActivityManagerUtil.unregisterForegroundStatusChangeListener(this)
        videoView.stop(true)
        dragHelper.release()
    }

    override fun onExit() {
        // The manager is hung up and released before the window's own teardown in exit().
        super<ActivityManagerUtil.ForegroundStatusChangeListener>.onExit()
        vcm.hangUp()
        vcm.release()
        exit()
        ActivityManagerUtil.unregisterForegroundStatusChangeListener(this)
    }

    override fun onTalkTimeWillReach() {
    }

    override fun onCancel() {
    }

    override fun onCallFail() {
        refreshCallStatus("呼叫失败", finish = true)
    }

    override fun onHangUpSuccess() {
        exit()
    }

    override fun onError() {

    }

    override fun onStartCall() {
        refreshCallStatus("正在呼叫")
    }

    override fun onStartHangUp(msg: String?) {
        // With a null message the fallback hanging-up text is shown, and since it matches neither
        // prefix, the icon is hidden.
        refreshCallStatus(msg ?: "正在挂断")
        // Completion is forwarded only for the concrete VideoCallManager, whose view is its video listener;
        // if that view is this window, onHangUpSuccess leads straight to exit().
        if (vcm is VideoCallManager) {
            vcm.getVideoListener()?.onHangUpSuccess()
        }
    }

    override fun onDisconnect() {

    }

    override fun onTalkTimeReached() {
    }

    override fun onTalkTimeTicked(second: Int) {

    }

    override fun onMuteSwitched(mute: VideoCallingState.Mute) {
    }

    override fun onCameraSwitched(camera: VideoCallingState.Camera) {
    }

    override fun onVisualSwitched(visual: VideoCallingState.Visual) {
    }

    override fun onStuffVisibilitySwitched(visibility: Boolean) {
    }

    override fun onCallTimeout() {
        refreshCallStatus("呼叫失败", finish = true)
    }

    /**
     * Each drag callback only returns false and changes no state here.
     */
    override fun onDragStart(view: View, helper: DragHelper): Boolean {
        // 开始拖动
        return false
    }

    override fun onDrag(view: View, helper: DragHelper): Boolean {
        // 拖动中，频繁
        return false
    }

    override fun onDragEnd(view: View, helper: DragHelper): Boolean {
        // 拖动结束
        return false
    }

    /**
     * Only the Calling and HangingUp states change the display; every other state is ignored.
     */
    override fun refreshStatus(status: IVideoCallState) {
        when (status) {
            VideoCallState.Calling -> {
                onStartCall()
            }
            VideoCallState.Calling ->
                onStartCall()
            VideoCallState.HangingUp -> {
                onStartHangUp()
            }
            else -> {

            }
        }
    }

    /**
     * The icon is chosen by the message prefix. "正在呼叫" shows the phone icon, and "呼叫失败" shows the
     * fail icon, both on the black drag background. For example, onCallFail passes "呼叫失败" with
     * finish true, so the fail icon appears and then exit() runs.
     */
    private fun refreshCallStatus(msg: String, finish: Boolean = false) {
        tvState.show()
        tvState.text = msg
        when {
            msg.startsWith("正在呼叫") -> {
                ivState.show()
                ivState.setImageResource(R.drawable.shape_video_call_float_top_phone)
                ivStateBackgroud.setBackgroundResource(R.drawable.shape_video_call_float_drag_black)
            }
            msg.startsWith("呼叫失败") -> {
                ivState.show()
                ivState.setImageResource(R.drawable.shape_video_call_float_top_fail)
                ivStateBackgroud.setBackgroundResource(R.drawable.shape_video_call_float_drag_black)
            }
            else -> {
                ivState.hide()
                ivStateBackgroud.background = null
                ivStateBackgroud.hide()
            }
        }
        // The label and icon are updated before exit(), so the final message is set just as the
        // window releases its resources.
        if (finish) {
            exit()
        }
    }
}
