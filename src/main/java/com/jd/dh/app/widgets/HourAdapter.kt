/*
 * Shows one hour per row of an endless list, using the "HH时" pattern, each row's hour offset from
 * initDate by its distance from centerPos.
 */
package com.jd.dh.app.widgets

import android.content.Context
import android.widget.TextView
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.addHours
import com.jd.dh.base.util.format2
import java.util.Date

/**
 * 无限循环的adapter。
 */
class HourAdapter(
        context: Context,
        rv: ScrollToCenterRecyclerView
) : InfiniteAdapter(context, rv) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        (holder.itemView as TextView).text = item?.format2("HH时")
    }

    /**
     * Row centerPos - 2 is two hours before initDate.
     */
    override fun getItem(position: Int): Date? {
        return addHours(initDate, position - centerPos)
    }
}
