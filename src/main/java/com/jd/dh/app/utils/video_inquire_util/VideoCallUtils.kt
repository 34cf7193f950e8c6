/*
 * Reads the call parameters for a video inquiry from intent extras into a CallingConfig, filling
 * defaults for missing numeric extras. Each timeout and reminder value is paired with a fixed
 * display message.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.content.Intent
import com.jd.dh.app.video_inquire.manager.CallingConfig

object VideoCallUtils {

    @JvmStatic
    fun retrieveCallingConfig(intent: Intent): CallingConfig? {
        // Missing string extras arrive as null and are passed on unchanged.
        val appId = intent.getIntExtra("app_id", 0)
        val fromUserId = intent.getStringExtra("from_user_id")
        val pId = intent.getStringExtra("patient_id")
        val patientName = intent.getStringExtra("patient_name")
        val patientGender = intent.getIntExtra("patient_gender", 0)
        val dId = intent.getStringExtra("diag_id")
        // The default reminders sit 30 below the call timeout (60) and 60 below the talk timeout
        // (600).
        val callTimeOut = intent.getIntExtra("call_time_out", 60)
        val callTimeOutReminder = intent.getIntExtra("call_time_out_reminder", 30)
        val talkTimeOut = intent.getIntExtra("talk_time_out", 600)
        val talkTimeOutReminder = intent.getIntExtra("talk_time_out_reminder", 540)
        // The argument order matters: each message string follows the timeout or reminder value it
        // belongs to.
        return CallingConfig(
                appId,
                fromUserId,
                pId,
                patientName,
                patientGender,
                dId,
                callTimeOut,
                "\u5bf9\u65b9\u65e0\u5e94\u7b54",
                callTimeOutReminder,
                "\u5bf9\u65b9\u624b\u673a\u53ef\u80fd\u4e0d\u5728\u8eab\u8fb9",
                talkTimeOut,
                "\u95ee\u8bca\u5df2\u7ed3\u675f",
                talkTimeOutReminder,
                "\u8ddd\u79bb\u672c\u6b21\u95ee\u8bca\u7ed3\u675f\u4ec5\u52691\u5206\u949f"
        )
    }
}
