/*
 * A FrameLayout that lets the user pick a day, hour and minute from three endlessly scrolling
 * lists and builds one Date from the rows resting in the centre frame. The init block inflates the
 * layout, pairs each list with its adapter and parks it mid-range. setInitDateTime gives the
 * starting Date to every adapter and, once layout is done, lines that middle position up under the
 * centre frame. getDate reads each list's centred item. A separate noon toggle slides a label
 * strip and uses a flag so that two animations never overlap.
 */
package com.jd.dh.app.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.utils.onEnd
import com.jd.dh.base.util.dpToPxInt
import com.jd.dh.base.util.pxToSp
import com.jd.yz.R
import java.util.Calendar
import java.util.Date

class DateTimePicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var isNoon = true

    /**
     * While true, setNoon returns at once, so calls made during the running slide are dropped
     * rather than queued; the slide animator's end callback clears it.
     */
    private var isNoonAnimatorActivity = false

    private var dateAdapter: DateAdapter? = null

    private var hourAdapter: HourAdapter? = null

    private var minuteAdapter: MinuteAdapter? = null

    /**
     * 44dp in pixels, shared by all three lists as the band they centre on, and by setNoon, which
     * moves the strip by half of it.
     */
    private val centerFrameHeight = dpToPxInt(44)

    init {
        View.inflate(context, R.layout.view_date_time_picker, this)

        val dateRv = findViewById<ScrollToCenterRecyclerView>(R.id.rvDate)
        dateAdapter = DateAdapter(context, dateRv)
        val hourRv = findViewById<ScrollToCenterRecyclerView>(R.id.rvHour)
        hourAdapter = HourAdapter(context, hourRv)
        val minuteRv = findViewById<ScrollToCenterRecyclerView>(R.id.rvMinute)
        minuteAdapter = MinuteAdapter(context, minuteRv)

        // The non-null assertions hold because each adapter was assigned just above.
        initRv(dateRv, dateAdapter!!)
        initRv(hourRv, hourAdapter!!)
        initRv(minuteRv, minuteAdapter!!)
    }

    private fun initRv(rv: ScrollToCenterRecyclerView, adapter: InfiniteAdapter) {
        rv.centerFrameHeight = centerFrameHeight
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        // Start in the middle of the endless list so it can scroll both ways
        rv.scrollToPosition(Int.MAX_VALUE / 2)
    }

    /**
     * Shifts the strip down by half the centre frame when isNoon and up by the same amount
     * otherwise. The chosen label turns bold and grows to 16sp at full alpha, while the other
     * shrinks to 14sp at 0.6 alpha, over 180 ms by default.
     */
    private fun setNoon(isNoon: Boolean, animatorDuration: Long = 180L) {
        if (isNoonAnimatorActivity) return

        isNoonAnimatorActivity = true
        this.isNoon = isNoon
        val translationY = if (isNoon) {
            centerFrameHeight / 2f
        } else {
            -(centerFrameHeight / 2f)
        }
        // The target translationY is absolute, so repeating the same choice leaves the strip where
        // it is instead of moving it further.
        val animator = ObjectAnimator.ofFloat(findViewById<LinearLayout>(R.id.llNoon), "translationY", translationY).setDuration(animatorDuration)
        animator.onEnd {
            isNoonAnimatorActivity = false
        }.start()

        val tvNoon = findViewById<TextView>(R.id.tvNoon)
        // Bolding is applied at once, not animated, so it switches before the size and alpha
        // animations finish.
        tvNoon.paint.isFakeBoldText = isNoon
        val tvAfterNoon = findViewById<TextView>(R.id.tvAfterNoon)
        tvAfterNoon.paint.isFakeBoldText = !isNoon

        if (isNoon) {
            val animatorSet = AnimatorSet().setDuration(animatorDuration)
            // The "textSize" property is set in sp, so the current pixel size is converted with
            // pxToSp to start each animation from the size the label already shows.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(tvNoon, "textSize", pxToSp(tvNoon.textSize), 16f),
                    ObjectAnimator.ofFloat(tvAfterNoon, "textSize", pxToSp(tvAfterNoon.textSize), 14f),
                    ObjectAnimator.ofFloat(tvNoon, "alpha", 1f),
                    ObjectAnimator.ofFloat(tvAfterNoon, "alpha", 0.6f)
            )
            animatorSet.start()
        } else {
            val animatorSet = AnimatorSet().setDuration(animatorDuration)
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(tvAfterNoon, "textSize", pxToSp(tvAfterNoon.textSize), 16f),
                    ObjectAnimator.ofFloat(tvNoon, "textSize", pxToSp(tvNoon.textSize), 14f),
                    ObjectAnimator.ofFloat(tvAfterNoon, "alpha", 1f),
                    ObjectAnimator.ofFloat(tvNoon, "alpha", 0.6f)
            )
            animatorSet.start()
        }
    }

    /**
     * Every list is scrolled back to the same Int.MAX_VALUE / 2 position used in init, now placed
     * so that it sits in the centre frame.
     */
    fun setInitDateTime(date: Date) {
        val repeatPos = Int.MAX_VALUE / 2

        dateAdapter?.initDate = date
        hourAdapter?.initDate = date
        minuteAdapter?.initDate = date
        val calendar = Calendar.getInstance()
        calendar.time = date
        val hour = calendar.get(Calendar.HOUR_OF_DAY)

        // Posted so that it runs after layout, when both heights are measured and not zero.
        findViewById<RelativeLayout>(R.id.rlRoot).post {
            val rootHeight = findViewById<RelativeLayout>(R.id.rlRoot).height
            val containerCenter = rootHeight / 2
            val center = findViewById<FrameLayout>(R.id.flCenterFrame).height / 2

            // The list's top edge is offset so the row starts at the top of the centred frame: a
            // 300px root and a 132px frame give 150 - 66 = 84px.
            val offset = containerCenter - center
            (findViewById<ScrollToCenterRecyclerView>(R.id.rvDate).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(repeatPos, offset)
            (findViewById<ScrollToCenterRecyclerView>(R.id.rvHour).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(repeatPos, offset)
            (findViewById<ScrollToCenterRecyclerView>(R.id.rvMinute).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(repeatPos, offset)
        }
    }

    fun getDate(): Date? {
        // With a known centre row, a null item from the adapter makes the whole result null.
        // Before any row is centred, the adapter's initDate is used instead.
        val date = if (findViewById<ScrollToCenterRecyclerView>(R.id.rvDate).currentCenterPosition != RecyclerView.NO_POSITION)
            dateAdapter?.getItem(findViewById<ScrollToCenterRecyclerView>(R.id.rvDate).currentCenterPosition) ?: return null
        else
            dateAdapter?.initDate
        val hour = if (findViewById<ScrollToCenterRecyclerView>(R.id.rvHour).currentCenterPosition != RecyclerView.NO_POSITION)
            hourAdapter?.getItem(findViewById<ScrollToCenterRecyclerView>(R.id.rvHour).currentCenterPosition) ?: return null
        else
            hourAdapter?.initDate
        val minute = if (findViewById<ScrollToCenterRecyclerView>(R.id.rvMinute).currentCenterPosition != RecyclerView.NO_POSITION)
            minuteAdapter?.getItem(findViewById<ScrollToCenterRecyclerView>(R.id.rvMinute).currentCenterPosition) ?: return null
        else
            minuteAdapter?.initDate

        // Only the year and day-of-year come from the day item, only the hour-of-day from the hour
        // item, and only the minute from the minute item.
        val calendar = Calendar.getInstance()
        calendar.time = date
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.time = hour
        val hour2 = calendar.get(Calendar.HOUR_OF_DAY)
        calendar.time = minute
        val minute2 = calendar.get(Calendar.MINUTE)

        // Clearing resets seconds and milliseconds, so an hour item at 14:xx and a minute item at
        // xx:30 give 14:30:00.000 on the chosen day.
        calendar.clear()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.DAY_OF_YEAR, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour2)
        calendar.set(Calendar.MINUTE, minute2)

        return calendar.time
    }
}
