/*
 * Starts an activity from an activity or an application context, choosing a plain start, a start
 * for result or a start in a new task.
 */
package com.jd.dh.model_util

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * @description: context既可以是activity 也可以是application
 */
object ActivityUtils {

    @JvmStatic
    @JvmOverloads
    fun startActivity(content: Context, intent: Intent, requestCode: Int? = null) {

        if (content is Activity) {
            // A null or 0 code starts without a result; 5 starts for result with code 5.
            requestCode?.let {
                if (it == 0) {
                    content.startActivity(intent)
                } else {
                    content.startActivityForResult(intent, requestCode)
                }
            } ?: content.startActivity(intent)

        } else {
            //非Activity的context需要新建task来启动activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            content.startActivity(intent)
        }
    }

}
