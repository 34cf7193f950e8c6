/*
 * Tracks the app's activities through one set of lifecycle callbacks and turns them into app-wide
 * events. Each created activity is stored under its simple class name in mMapActivities until it
 * is destroyed, so callers can finish activities by name or all at once. Counters of started and
 * created activities decide when weak-referenced listeners hear onForeground, onBackground or
 * onExit. registerActivityLifecycleCallbacks must run on the Application before activities are
 * created, or the counters and map miss them.
 */
package com.jd.dh.app.utils.video_inquire_util

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import com.jd.dh.app.utils.LogUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 全局的activity管理类
 */
object ActivityManagerUtil {
    /**
     * Keyed by simple class name, so a second live instance of the same class replaces the first
     * entry, and destroying either instance removes the key.
     */
    @JvmStatic
    var mMapActivities: HashMap<String, WeakReference<Activity>?> =
            HashMap<String, WeakReference<Activity>?>()

    @JvmStatic
    fun registerActivityLifecycleCallbacks(application: Application) {
        application
                .registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                    override fun onActivityCreated(
                        activity: Activity,
                        savedInstanceState: Bundle?
                    ) {
                        ++createdCount
                        LogUtils.log(">>>>>onActivityCreated, " + activity.javaClass.simpleName)
                        val activityName = activity.javaClass.simpleName
                        mMapActivities[activityName] = WeakReference<Activity>(activity)

                        ++resumedActivityCount
                    }

                    override fun onActivityStarted(activity: Activity) {
                        LogUtils.log(">>>>> onActivityStarted")
                        // The first start after the count falls to zero marks a return to the
                        // foreground; everStopped keeps the very first launch from reporting
                        // onForeground.
                        if (activeActivityCount == 0) {
                            if (everStopped) {
                                LogUtils.log(">>>>> onForeground")
                                // The copy-on-write set is iterated as a snapshot, so a listener
                                // may unregister itself inside its callback.
                                for (listenerReference in foregroundStatusChangeListenerSet) {
                                    listenerReference.get()?.onForeground()
                                }
                            }
                        }

                        ++activeActivityCount
                    }

                    override fun onActivityResumed(activity: Activity) {
                        setCurrentActivity(activity)
                    }

                    override fun onActivityPaused(activity: Activity) {
                    }

                    override fun onActivityStopped(activity: Activity) {
                        everStopped = true
                        --resumedActivityCount
                        --activeActivityCount
                        // An activity that stops because it is finishing reports no background;
                        // that case is left to the createdCount check in onActivityDestroyed.
                        if (activeActivityCount == 0 && !activity.isFinishing) {
                            LogUtils.log(">>>>> onActivityStopped and onBackground")
                            for (listenerReference in foregroundStatusChangeListenerSet) {
                                listenerReference.get()?.onBackground()
                            }
                        }
                    }

                    override fun onActivitySaveInstanceState(
                        activity: Activity,
                        outState: Bundle
                    ) {
                    }

                    override fun onActivityDestroyed(activity: Activity) {
                        --createdCount
                        LogUtils.log(">>>>>onActivityDestroyed, " + activity.javaClass.simpleName)
                        mMapActivities.remove(activity.javaClass.simpleName)
                        // Zero created activities left is reported to listeners as an exit.
                        if (createdCount == 0) {
                            LogUtils.log(">>>>> onActivityStopped and onExit")
                            for (listenerReference in foregroundStatusChangeListenerSet) {
                                listenerReference.get()?.onExit()
                            }
                        }
                    }
                })
    }


    interface ForegroundStatusChangeListener {
        fun onBackground() {}
        fun onForeground() {}
        fun onExit() {}
    }


    /**
     * Set on every resume and never cleared, so it keeps pointing at the last resumed activity
     * until that activity is garbage-collected.
     */
    private var currentActivityReference: WeakReference<Activity>? = null

    @JvmStatic
    fun getCurrentActivity(): Activity? =
            if (currentActivityReference != null) currentActivityReference!!.get() else null

    @JvmStatic
    fun setCurrentActivity(activity: Activity) {
        currentActivityReference = WeakReference<Activity>(activity)
    }


    private var resumedActivityCount = 0
    /**
     * Started but not yet stopped activities; crossing zero triggers the foreground and background
     * events.
     */
    private var activeActivityCount = 0
    private var everStopped = false
    private var createdCount = 0
    /**
     * Entries cleared by unregister stay in the set until evictInvalidListeners drops them.
     */
    private var foregroundStatusChangeListenerSet =
            CopyOnWriteArraySet<WeakReference<ForegroundStatusChangeListener>>()


    /**
     * Finishes the stored activity whose key equals activityName if it is still alive; with no
     * match nothing happens.
     */
    @JvmStatic
    fun finishStackActivityByName(activityName: String) {
        for (entry in mMapActivities) {
            if (entry.key == activityName) {
                entry.value?.get()?.finish()
            }
        }
    }


    private fun evictInvalidListeners() {
        foregroundStatusChangeListenerSet.removeAll() {
            it.get() == null
        }
    }

    /**
     * WeakReference compares by identity, so registering the same listener twice adds two entries
     * and it is notified twice.
     */
    fun registerForegroundStatusChangeListener(listener: ForegroundStatusChangeListener) {
        foregroundStatusChangeListenerSet.add(WeakReference(listener))
    }

    fun unregisterForegroundStatusChangeListener(listener: ForegroundStatusChangeListener) {
        // 只清空引用，不从集合中移除
        for (element in foregroundStatusChangeListenerSet) {
            if (element.get() == listener) {
                element.clear()
            }
        }
    }

    /**
     * Finishes every activity still held; each key leaves the map when that activity reaches
     * onActivityDestroyed.
     */
    @JvmStatic
    fun exitApp(){
        for (entry in mMapActivities) {
                entry.value?.get()?.finish()

        }

    }


}
