/*
 * Tracks whether the app is in the foreground by counting started activities through one lifecycle
 * callback registered on the Application. The first start after a count of zero reports
 * foreground. The stop that brings the count back to zero reports either exit or background,
 * depending on whether that activity is finishing. Every other lifecycle callback is ignored.
 */
package com.jd.dh.app.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * APP的退后台状态观测器
 *
 */
object ForegroundObserver {


    /**
     * Each call registers a separate callback with its own counter. Activities started before
     * registration are never counted, so call this early, for example from Application.onCreate.
     */
    @JvmStatic
    fun observe(app: Application, listener: ForegroundStatusChangeListener?) {

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            //处于启动状态的Activity数量
            private var activityCount = 0

            override fun onActivityPaused(p0: Activity) {
            }

            override fun onActivityResumed(p0: Activity) {
            }

            override fun onActivityStarted(p0: Activity) {
                // Only the change from 0 to 1 started activities fires onForeground, so moving
                // between activities does not fire it again.
                if (activityCount == 0) {
                    listener?.onForeground()
                    LogUtils.log("app onForeground")
                }
                activityCount++
            }

            override fun onActivityDestroyed(p0: Activity) {
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity == null) {
                    return
                }

                activityCount--
                if (activityCount == 0) {
                    // A finishing last activity, such as one closed with back, counts as an exit.
                    // A last activity that merely stops, such as after pressing home, counts as
                    // going to the background.
                    if (activity.isFinishing) {
                        listener?.onExit()
                        LogUtils.log("app onExit")
                    } else {
                        listener?.onBackground()
                        LogUtils.log("app onBackground")
                    }
                }
            }

            override fun onActivityCreated(p0: Activity, p1: Bundle?) {
            }
        })
    }

    /**
     * Each method has an empty body, so implementers override only the events they need.
     */
    interface ForegroundStatusChangeListener {
        /**
         * 程序处于前台
         */
        fun onForeground() {
        }

        /**
         * 程序退到后台
         */
        fun onBackground() {
        }

        /**
         * 程序退出
         */
        fun onExit() {
        }
    }

    /**
     * An open class to subclass for callers that prefer extending a class with empty overrides.
     */
    open class ForegroundStatusChangeListenerAdapter : ForegroundStatusChangeListener {
        override fun onForeground() {
        }

        override fun onBackground() {
        }

        override fun onExit() {
        }
    }


}
