/*
 * ViewPager that catches IllegalArgumentException from touch interception and returns false, so
 * the gesture is not intercepted. It also keeps a lazily built id-to-View cache.
 */
package com.jd.jdh_chat.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class JDHViewPager(context: Context, attr: AttributeSet?) : ViewPager(context, attr) {
    private var cachedViews: HashMap<Int, View?>? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    fun getCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var item = cachedViews!![id]
        // A missing view is cached as null and looked up again next time.
        if (item == null) {
            item = findViewById<View?>(id)
            cachedViews!![id] = item
        }
        return item
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }
}
