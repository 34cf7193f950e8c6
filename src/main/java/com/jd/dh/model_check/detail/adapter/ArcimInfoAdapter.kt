/*
 * Plain RecyclerView adapter that owns its own list of items and binds each one to a row of name,
 * quantity and price. setData is the only way to change that list: it empties it, adds the given
 * items and redraws everything.
 */
package com.jd.dh.model_check.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jd.dh.model_check.R
import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp

/**
 * Description:检验检查单详情里的项目列表（名称、数量、价格）
 */
class ArcimInfoAdapter : RecyclerView.Adapter<ArcimInfoAdapter.ViewHolder>() {

    private val items = mutableListOf<CheckOpenOrderDetailResp.InspectOrderArcimDto>()

    /**
     * Passing null clears the list. Rows are always fully redrawn, with no diffing.
     */
    fun setData(list: List<CheckOpenOrderDetailResp.InspectOrderArcimDto>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_check_adapter_arcim_info, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.nameTv.text = item.arcimDesc
        holder.numTv.text = "x" + (item.oltQty ?: "")
        // A null price leaves just the currency sign.
        holder.priceTv.text = "￥" + (item.arcimPrice ?: "")
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up its three views once, when the row is created, so binding does no lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv: TextView = view.findViewById(R.id.check_adapter_arcim_info_name_tv)
        val numTv: TextView = view.findViewById(R.id.check_adapter_arcim_info_num_tv)
        val priceTv: TextView = view.findViewById(R.id.check_adapter_arcim_info_price_tv)
    }
}
