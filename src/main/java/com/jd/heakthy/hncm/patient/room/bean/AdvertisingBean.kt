package com.jd.heakthy.hncm.patient.room.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 活动弹窗：接口下发的活动，以及本地记录的已展示次数
 */
@Entity(tableName = "advertising")
data class AdvertisingBean(
        @PrimaryKey(autoGenerate = true)
        val id: Long,
        val name: String,
        @ColumnInfo(name = "image_url")
        val imageUrl: String?,
        @ColumnInfo(name = "target_url")
        val targetUrl: String?,
        //每天最多弹出次数
        @ColumnInfo(name = "day_num")
        val dailyPopupTimes: Int,
        //最多弹出总次数
        @ColumnInfo(name = "total_num")
        val popupTimes: Int,
        //已展示总次数
        @ColumnInfo(name = "show_num")
        var showTotalNum: Int,
        //每天已展示次数，key为日期
        var showDayNum: MutableMap<String, Int>
)
