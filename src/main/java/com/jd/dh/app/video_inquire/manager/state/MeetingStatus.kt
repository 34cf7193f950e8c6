package com.jd.dh.app.video_inquire.manager.state

/**
 * Status of the video meeting as the two sides report it to the backend
 * (/d/diag/video/updateStatus, read back by getStatusV2).
 */
enum class MeetingStatus(val code: String) {
    /** The doctor is in the room and the patient is being called. */
    CallSuccess("1"),
    /** The patient refused the call. */
    Reject("2"),
    Hangup("3"),
    /** The doctor gave up calling before the patient answered. */
    Cancel("4")
}
