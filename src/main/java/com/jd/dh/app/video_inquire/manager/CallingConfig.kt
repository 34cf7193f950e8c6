package com.jd.dh.app.video_inquire.manager

/**
 * What a video call is made with (from the screen's intent, VideoCallUtils.retrieveCallingConfig):
 * the room's app, the doctor calling (fromUserId) and the patient called (toUserId), the diag, and
 * the calling and talking limits in seconds, each with the reminder second and the texts shown.
 */
data class CallingConfig(
        val appId: Int,
        val fromUserId: String?,
        val toUserId: String?,
        val toUserName: String?,
        val toUserGender: Int,
        val diagId: String?,
        val callingTimeout: Int,
        val callingTimeoutText: String,
        val callingTimeoutReminder: Int,
        val callingTimeoutReminderText: String,
        val talkingTimeout: Int,
        val talkingTimeoutText: String,
        val talkingTimeoutReminder: Int,
        val talkingTimeoutReminderText: String
)
