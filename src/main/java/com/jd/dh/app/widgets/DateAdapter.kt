/*
 * Shows one day per row of an endless list as date plus weekday text, each row's day offset from
 * initDate by its distance from centerPos.
 */
package com.jd.dh.app.widgets

import android.content.Context
import android.widget.TextView
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.addDays
import com.jd.dh.base.util.format2
import com.jd.dh.base.util.weekStr
import java.util.Date

/**
 * 无限循环的adapter。
 */
class DateAdapter(
        context: Context,
        rv: ScrollToCenterRecyclerView
) : InfiniteAdapter(context, rv) {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        (holder.itemView as TextView).text = "${item?.format2()}  ${item?.let { weekStr(it) }}"
    }

    /**
     * Row centerPos is initDate itself, centerPos + 3 is three days later and centerPos - 1 the
     * day before.
     */
    override fun getItem(position: Int): Date? {
        return addDays(initDate, position - centerPos)
    }
}
