/*
 * Room converters between the day-to-count map and a JSON text column.
 */
package com.jd.heakthy.hncm.patient.room.conver

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 每天展示次数 Map 与数据库文本列之间的转换
 */
class AdvertisingConver {

    private val gson = Gson()

    @TypeConverter
    fun fromMap(map: MutableMap<String, Int>): String {
        return gson.toJson(map)
    }

    @TypeConverter
    fun toMap(value: String): MutableMap<String, Int> {
        // A text that Gson parses to null becomes an empty map, so readers get a map instead of
        // null.
        return gson.fromJson(value, object : TypeToken<HashMap<String, Int>>() {}.type) ?: HashMap()
    }
}
