/*
 * Supplies labels for a centred, endless minute picker: each position maps to initDate shifted
 * five minutes per step away from centerPos, and binding shows that time as minutes.
 */
package com.jd.dh.app.widgets

import android.content.Context
import android.widget.TextView
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.dh.base.util.addMinutes
import com.jd.dh.base.util.format2
import java.util.Date

/**
 * @describe 分钟选择器的adapter
 */
class MinuteAdapter constructor(context: Context, rv: ScrollToCenterRecyclerView) : InfiniteAdapter(context, rv) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val label = getItem(position)?.format2("mm分")
        (holder.itemView as TextView).text = label
    }

    override fun getItem(position: Int): Date? {
        // Example: with centerPos 1000, position 1003 gives initDate plus 15 minutes and position
        // 998 gives initDate minus 10 minutes.
        return addMinutes(initDate, (position - centerPos) * 5)
    }
}
