/*
 * Base for endless scrolling pickers: it reports a near-maximal item count and leaves subclasses
 * to map each position to a Date relative to initDate, with centerPos as the zero offset. Tapping
 * a row asks the owning ScrollToCenterRecyclerView to scroll that row to its center.
 */
package com.jd.dh.app.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder
import com.jd.yz.R
import java.util.Date

/**
 * 无限循环的adapter。
 */
abstract class InfiniteAdapter(
        private val context: Context,
        private val rv: ScrollToCenterRecyclerView
) : RecyclerView.Adapter<BaseViewHolder>() {

    var initDate: Date? = null
    /**
     * Midpoint of the Int.MAX_VALUE item range, so 1073741823 positions lie on each side and
     * offsets can run either way.
     */
    var centerPos = Int.MAX_VALUE / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_date_time_picker, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Both shown subclasses call super first, so each bound row gets this listener with its
        // own position captured.
        holder.itemView.setOnClickListener {
            rv.smoothScrollToCenterPosition(position)
        }
    }

    abstract fun getItem(position: Int): Date?

    override fun getItemCount(): Int {
        return Integer.MAX_VALUE
    }
}
