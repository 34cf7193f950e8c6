/*
 * Keeps the launcher badge count in memory and in the shared preferences file, then broadcasts it
 * with the package name and launch activity name; clear sends 0.
 */
package com.jd.dh.app.utils

import android.content.Context
import android.content.Intent

/**
 * 桌面图标角标：记录未读数并通知桌面更新
 */
object BadgeUtils {

    private const val KEY_BADGE_COUNT = "app_badge_count"
    private const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"

    var count: Int = 0
        private set

    fun addBadger(context: Context, num: Int) {
        // Negative input is stored as 0.
        count = if (num < 0) 0 else num
        SharePreferenceUtil.getSharePreference(context).edit().putInt(KEY_BADGE_COUNT, count).apply()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val intent = Intent(ACTION_BADGE_COUNT_UPDATE)
        intent.putExtra("badge_count", count)
        intent.putExtra("badge_count_package_name", context.packageName)
        // This is null when the package has no launch intent.
        intent.putExtra("badge_count_class_name", launcher?.component?.className)
        context.sendBroadcast(intent)
    }

    fun clear(context: Context) {
        addBadger(context, 0)
    }
}
