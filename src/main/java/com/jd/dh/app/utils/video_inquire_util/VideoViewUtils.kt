package com.jd.dh.app.utils.video_inquire_util

import android.view.View

/**
 * Shows, hides and swaps the views of the video call screen.
 */
class VideoViewUtils private constructor() {

    companion object {
        /**
         * One shared instance, made on first use; lazy is synchronized by default, so every thread
         * gets the same one.
         */
        @JvmStatic
        val instance: VideoViewUtils by lazy { VideoViewUtils() }
    }

    /**
     * Null entries are skipped, so views missing from a layout can still be passed.
     */
    fun gone(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    fun visible(vararg views: View?) {
        views.forEach { it?.visibility = View.VISIBLE }
    }

    fun visibleOrGone(visible: Boolean, vararg views: View?) {
        if (visible) visible(*views) else gone(*views)
    }

    /** Each view takes the other's size and position. */
    fun swapLayoutParams(first: View, second: View) {
        val params = first.layoutParams
        first.layoutParams = second.layoutParams
        second.layoutParams = params
    }
}
