/*
 * Connects the video call's event sources to VideoCallManager. A room listener forwards the
 * engine's callbacks, and Rx subscribers receive the results of the signature-and-room request,
 * the meeting-status update and the polling of the patient's status. Two tick actions check the
 * per-second calling and talking counters. Apart from the VideoCallingState held by the tick
 * actions, nothing here keeps state: each handler reads the manager's config or video listener
 * when it runs and leaves the decision to the manager. The signature response leads to
 * doEnterRoom, and a delivered status update leads to polling, whose refusal result ends the call.
 */
package com.jd.dh.app.video_inquire.manager

import android.os.Bundle
import android.util.Log
import com.jd.dh.app.video_inquire.manager.state.MeetingStatus
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.dh.app.video_inquire.net.bean.ResponseMeetingStatus
import com.jd.dh.app.video_inquire.net.bean.ResponseSingAndRoomId
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCCloudStandIn
import rx.Subscriber
import rx.functions.Action1

/**
 * All log lines here use the manager's tag, so they show up together with the manager's own logs.
 */
private const val TAG = "VideoCallManager"

/**
 * The room engine of the call, with its events handed to the manager: entering the room, the
 * patient joining (accepting) or leaving (hanging up), the connection lost, leaving the room.
 * TRTC's native engine can't run on this host: its stand-in takes its place.
 */
internal fun createMTRTCCloud(): TRTCCloud {
    // Every call adds VideoCallRoomListener to the engine returned by sharedInstance, using the
    // manager's context.
    return TRTCCloudStandIn.sharedInstance(VideoCallManager.context).apply {
        addListener(VideoCallRoomListener)
    }
}

/**
 * Stateless: each callback forwards straight to VideoCallManager, so all call-state changes happen
 * there.
 */
private object VideoCallRoomListener : TRTCCloudListener() {
    override fun onEnterRoom(result: Long) {
        // A positive result is the time it took to enter; zero or less is an error code.
        if (result > 0) VideoCallManager.onEnterRoomSuccess() else VideoCallManager.onEnterRoomFailed()
    }

    override fun onExitRoom(reason: Int) {
        // The reason code is not passed on, so every exit is reported to the manager the same way.
        VideoCallManager.onExitRoomSuccess()
    }

    override fun onRemoteUserEnterRoom(userId: String?) {
        // A remote user entering the room is treated as the patient accepting. The userId is
        // passed on unchecked and may be null.
        VideoCallManager.onPatientAccept(userId)
    }

    override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
        // Both the user id and the engine's reason code go to the manager, which decides whether
        // the call ends.
        VideoCallManager.onPatientHangUp(userId, reason)
    }

    override fun onConnectionLost() {
        VideoCallManager.onConnectionLost()
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        Log.e(TAG, "room error $errCode $errMsg")
        // Only the view is told; no call-state change is made here. With no video listener
        // registered, the error is only logged.
        VideoCallManager.getVideoListener()?.onError()
    }
}

/** The room's signature and number: enter it, or end the call when they can't be had. */
internal class GetSignAndRoomIdSubscriber : Subscriber<ResponseSingAndRoomId>() {
    override fun onNext(t: ResponseSingAndRoomId) {
        // The signature and meeting id are passed as they arrive, with no null check here.
        VideoCallManager.doEnterRoom(t.userSig, t.meetingId)
    }

    override fun onError(e: Throwable?) {
        // A failed request goes to the manager, which ends the call.
        VideoCallManager.handleGetSignAndRoomIdFailed(e)
    }

    override fun onCompleted() {}
}

/** Once the backend knows the patient is being called, watch for the patient's answer. */
internal class OnEnterRoomSuccessSubscriber : Subscriber<Boolean>() {
    override fun onNext(t: Boolean?) {
        // The emitted Boolean is not inspected, so any value that arrives starts the polling. An
        // error only logs, so no polling starts.
        VideoCallManager.rollingPatientCallingStatus()
    }

    override fun onError(e: Throwable?) {
        Log.e(TAG, "update meeting status failed", e)
    }

    override fun onCompleted() {}
}

/** The patient's side of the meeting while calling: a refusal ends the call. */
internal class RollingPatientCallingStatusSubscriber : Subscriber<ResponseMeetingStatus>() {
    override fun onNext(t: ResponseMeetingStatus?) {
        // With no current config there is no active call, so the status is dropped.
        val conf = VideoCallManager.config ?: return
        // A status only counts if it belongs to the current room and equals the Reject code. Other
        // statuses, statuses for an older meeting, and null are ignored.
        if (t != null && t.meetingId == conf.roomId && t.meetingStatus == MeetingStatus.Reject.code) {
            VideoCallManager.onPatientReject()
        }
    }

    override fun onError(e: Throwable?) {
        // A failed poll only logs; the call goes on and the ticker's timeout still applies.
        Log.e(TAG, "meeting status failed", e)
    }

    override fun onCompleted() {}
}

internal object UpdateMeetingStatusSuccessAction : Action1<Boolean> {
    override fun call(t: Boolean?) {
        // Used as the success handler of a meeting-status update whose result needs no action
        // beyond a log line.
        Log.d(TAG, "meeting status updated")
    }
}

internal object UpdateMeetingStatusErrorAction : Action1<Throwable> {
    override fun call(t: Throwable?) {
        // Errors from that update are logged and nothing else, so the call state does not depend
        // on it.
        Log.e(TAG, "update meeting status failed", t)
    }
}

/**
 * Each second of calling: at the reminder second the view warns, at the limit the patient has not
 * answered and the call is given up.
 */
internal class StartCallTickedAction(private val conf: VideoCallingState) : Action1<Int> {
    override fun call(second: Int) {
        // The config is read on every tick from the held state rather than copied once at
        // construction.
        val config = conf.callingConfig
        // The reminder uses equality, so it fires on the one tick equal to callingTimeoutReminder.
        // For example, with a reminder of 50 and a timeout of 60, tick 50 warns and tick 60 gives
        // up.
        if (second == config.callingTimeoutReminder) {
            VideoCallManager.getVideoListener()?.onCallWillTimeout()
        }
        // The limit uses >=, so a tick at or past callingTimeout triggers it even if the exact
        // second was skipped. Each later tick that arrives repeats it.
        if (second >= config.callingTimeout) {
            VideoCallManager.getVideoListener()?.onCallTimeout()
            // The call moves to HangingUp with the timeout text, and the meeting is marked Cancel
            // because the patient never answered.
            VideoCallManager.refreshCallingState(VideoCallState.HangingUp, config.callingTimeoutText, MeetingStatus.Cancel)
        }
    }
}

/**
 * Each second of talking: the view shows the time; at the reminder second it warns, at the limit
 * the inquiry's time is over and the call ends.
 */
internal class StartTalkTickedAction(private val conf: VideoCallingState) : Action1<Int> {
    override fun call(second: Int) {
        val config = conf.callingConfig
        // Every tick is forwarded, so the view's talk clock follows the ticker's second count.
        VideoCallManager.getVideoListener()?.onTalkTimeTicked(second)
        // Equality again: the warning fires once, on the tick equal to talkingTimeoutReminder.
        if (second == config.talkingTimeoutReminder) {
            VideoCallManager.getVideoListener()?.onTalkTimeWillReach()
        }
        // The same >= rule as the calling timer, so a late or skipped tick still ends the talk.
        if (second >= config.talkingTimeout) {
            VideoCallManager.getVideoListener()?.onTalkTimeReached()
            // Unlike the calling timeout, no meeting status is passed here.
            VideoCallManager.refreshCallingState(VideoCallState.HangingUp, config.talkingTimeoutText)
        }
    }
}
