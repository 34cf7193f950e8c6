/*
 * Holds the list of chosen check items in a singleton object, so every screen that uses it shares
 * one list for the life of the process. setData seeds the list and records its total quantity.
 * addData, removeData and clearData then edit that same list, and getDot reports either the
 * recorded total or a fresh total of the current list.
 */
package com.jd.dh.model_check.helper

import com.jd.dh.model_check.api.response.CheckOpenOrderDetailResp

/**
 * 已选检验检查项目帮助类
 */
object CheckSelProjectHelper {

    private var selProjects: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto> = mutableListOf()

    var arcimMaxNum = 20

    /** The items of the order as it came (setData), before this picking. */
    const val STATUS_ORIGIN = 0

    private var originDot = 0

    /**
     * 获取已选的项目
     */
    fun getData() = selProjects

    fun setData(items: MutableList<CheckOpenOrderDetailResp.InspectOrderArcimDto>) {
        selProjects = items
        // oltQty is text, and null or non-numeric values count as 0; for example "2", null, "x"
        // and "3" sum to 5.
        originDot = items.sumBy { it.oltQty?.toIntOrNull() ?: 0 }
    }

    /**
     * The points (quantities) the origin items asked for.
     */
    fun getDot(status: Int): Int = if (status == STATUS_ORIGIN) originDot else selProjects.sumBy { it.oltQty?.toIntOrNull() ?: 0 }

    /**
     * 添加已选的项目
     */
    fun addData(item: CheckOpenOrderDetailResp.InspectOrderArcimDto) {
        var isHasCheck = false
        // The loop does not stop at the first hit, so every entry with the same arcimCode gets the
        // new values; the item is appended only when none matches.
        selProjects.forEach {
            if (item.arcimCode == it.arcimCode) {
                it.oltQty = item.oltQty
                it.inspectAim = item.inspectAim
                it.arcimPrice = item.arcimPrice
                it.execDepartment = item.execDepartment
                it.execDepartmentId = item.execDepartmentId
                isHasCheck = true
            }
        }
        if (!isHasCheck) {
            selProjects.add(item)
        }
    }

    /**
     * 删除已选的项目
     */
    fun removeData(arcimCode: String) {
        var index = -1
        // The index is overwritten on each match, so only the last entry with that code is
        // removed; with codes A, B, A, removing A drops position 2.
        selProjects.forEachIndexed { it, item ->
            if (item.arcimCode == arcimCode) {
                index = it
            }
        }
        if (index != -1) {
            selProjects.removeAt(index)
        }
    }

    /**
     * 清空已选项目
     */
    fun clearData() {
        selProjects.clear()
    }

    fun clearData(status: Int) {
        clearData()
        // Only the origin status resets the recorded total.
        if (status == STATUS_ORIGIN) originDot = 0
    }
}
